/*
 * Tests the rebate lists opened from the menu as bos_list with a bill form id, and the licence
 * gate that cancels them and the rebate edit forms. After the gate each view is shown. The tests
 * then check owner combos, the filters a load returns, F7 filters, selection checks on operations,
 * refresh counts, and the forms and parameters opened for drill-down and source bills.
 */
package kd.drp.drm.formplugin;

import static kd.drp.drm.formplugin.Fixture.LICENCE;
import static kd.drp.drm.formplugin.Fixture.menuList;
import static kd.drp.drm.formplugin.Fixture.openBehindLicence;
import static kd.drp.drm.formplugin.Fixture.parameter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.host.Host;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.drp.drm.formplugin.card.RebateIndexCardFilter;

class RebateListsTest {

    @BeforeEach
    void setUp() {
        Fixture.setUp();
    }

    @Test
    void licenceGateCancelsEveryRebateFormAndList() {
        for (String formId : new String[]{"drm_rebatebill", "drm_rebateusedrule"}) {
            assertEquals(LICENCE, Host.open(parameter(new FormShowParameter(), formId)).cancelMessage);
        }
        for (String formId : new String[]{"drm_rebatebill", "drm_rebateusedrule", "drm_account", "drm_account_detail", "drm_account_type"}) {
            // A cancelled list never fills its owner combo.
            IListView view = (IListView) Host.open(menuList(formId));
            assertEquals(LICENCE, view.cancelMessage);
            assertTrue(view.comboItems.isEmpty());
        }
    }

    @Test
    void accountListFiltersAuthorisedOwnersAndOpensDetail() {
        ListShowParameter parameter = menuList("drm_account");
        IListView view = openBehindLicence(parameter);
        // The account list turns multi-select off on its show parameter.
        assertFalse(parameter.isMultiSelect());
        // User 7 is authorised for owners 1 and 2, so the combo offers A and B but not C.
        assertEquals("{1=A, 2=B}", view.comboItems.get("owner.name").toString());
        assertEquals("[owner.id in [1, 2]]", view.load().toString());
        // When the user already filters by owner, the authorised-owner filter is not added.
        assertEquals("[owner.id = 3]", view.load(new QFilter("owner.id", "=", 3L)).toString());

        view.select(5L);
        // With one row selected, todetail opens the detail list in a new tab, marked as coming
        // from drm_account, and that list filters on the chosen account.
        assertTrue(view.operate("todetail", true));
        ListShowParameter detail = (ListShowParameter) view.shownForms.get(0);
        assertEquals("drm_account_detail", detail.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, detail.getOpenStyle().getShowType());
        assertEquals("drm_account", detail.getCustomParam("frompage"));
        IListView detailView = openBehindLicence(detail);
        assertEquals("[account = 5]", detailView.load().toString());
    }

    @Test
    void listsAddNoOwnerFilterInLookupMode() {
        ListShowParameter parameter = menuList("drm_rebatebill");
        parameter.setLookUp(true);
        IListView view = openBehindLicence(parameter);
        assertEquals("[]", view.load().toString());
    }

    @Test
    void accountDetailListFromMenuOffersAuthorisedOwnersAndOpensSourceBill() {
        IListView view = openBehindLicence(menuList("drm_account_detail"));
        assertEquals("{1=A, 2=B}", view.comboItems.get("account.owner.name").toString());
        assertEquals("[account.owner.id in [1, 2]]", view.load().toString());
        // The filter panel's owner F7 is limited to the authorised owner ids.
        assertEquals("[id in [1, 2]]", view.openFilterF7("account.owner.id").toString());

        Host.store("drm_account_detail", "id", 100L, "sourcebillid", "55", "sourcebilltype", "1");
        // Source type 1 opens drm_rebatebill in view mode, with the string id "55" turned into the
        // long 55.
        view.clickHyperLink("sourcebillno", 100L);
        BillShowParameter bill = (BillShowParameter) view.shownForms.get(0);
        assertEquals("drm_rebatebill", bill.getFormId());
        assertEquals(55L, bill.getPkId());
        assertEquals(OperationStatus.VIEW, bill.getStatus());
        assertEquals(ShowType.MainNewTabPage, bill.getOpenStyle().getShowType());
    }

    @Test
    void accountDetailListFiltersByWhereItWasOpenedFrom() {
        // Each case gives frompage, sourcebillid and the expected filter. A rebate bill source
        // filters by its id, while a missing id or an unknown page gives the always-false filter.
        // From drm_account with no account parameter, the filter is account 0.
        String[][] cases = {
                {"drm_rebatebill", "55", "[sourcebillid = 55]"},
                {"drm_rebatebill", null, "[1 = 2]"},
                {"drm_account", null, "[account = 0]"},
                {"bbc_saleorder", "55", "[1 = 2]"}};
        for (String[] c : cases) {
            ListShowParameter parameter = parameter(new ListShowParameter(), "bos_list", "frompage", c[0], "sourcebillid", c[1]);
            parameter.setBillFormId("drm_account_detail");
            IListView view = openBehindLicence(parameter);
            assertEquals(c[2], view.load().toString(), c[0] + " " + c[1]);
            // A list opened with a frompage offers no owner combo.
            assertTrue(view.comboItems.isEmpty());
        }
    }

    @Test
    void accountDetailSourceBillByType() {
        IListView view = openBehindLicence(menuList("drm_account_detail"));
        Host.store("drm_account_detail", "id", 102L, "sourcebillid", "56", "sourcebilltype", "2");
        Host.store("drm_account_detail", "id", 103L, "sourcebillid", "57", "sourcebilltype", "3");
        Host.store("drm_account_detail", "id", 109L, "sourcebillid", "58", "sourcebilltype", "9");
        view.clickHyperLink("sourcebillno", 102L);
        view.clickHyperLink("sourcebillno", 103L);
        // Type 2 opens bbc_saleorder and type 3 opens mdr_returnorder, each with the source id as
        // pk.
        assertEquals("[bbc_saleorder {}, mdr_returnorder {}]", view.shownForms.toString());
        assertEquals(57L, ((BillShowParameter) view.shownForms.get(1)).getPkId());
        view.clickHyperLink("sourcebillno", 109L);
        view.clickHyperLink("sourcebillno", 404L);
        // An unknown type and a missing record each give a tip and open nothing.
        assertEquals(Arrays.asList("来源单据类型为:9，未知类型，请反馈开发", "所选记录不存在，请刷新检查一下"), view.tips);
        assertEquals(2, view.shownForms.size());
    }

    @Test
    void accountTypeListRefreshesAfterDefaultAndUndefault() {
        IListView view = openBehindLicence(menuList("drm_account_type"));
        view.operate("default", true);
        view.operate("undefault", true);
        view.operate("save", true);
        // default and undefault each refresh the list; save does not.
        assertEquals(2, view.refreshed);
    }

    @Test
    void cardCountsOnlyBillsOfTheDefaultOwner() {
        Host.store("drm_rebatebill", "id", 50L, "owner", 1L);
        Host.store("drm_rebatebill", "id", 51L, "owner", 2L);
        Host.store("drm_rebatebill", "id", 52L, "owner", 1L);
        // Bills 50 and 52 belong to owner 1, user 7's default owner; bill 51 of owner 2 is not
        // counted.
        assertEquals(2, new RebateIndexCardFilter().count("drm_rebatebill"));
    }

    @Test
    void rebateBillListFiltersOwnersAndDrillsDownToAccountDetail() {
        IListView view = openBehindLicence(menuList("drm_rebatebill"));
        assertEquals("{1=A, 2=B}", view.comboItems.get("owner.name").toString());
        assertEquals("[owner.id in [1, 2]]", view.load().toString());
        assertEquals("[id in [1, 2]]", view.openFilterF7("owner.id").toString());

        Host.store("drm_rebatebill", "id", 55L, "billno", "RB-1", "owner", 1L, "settmenttype", "2");
        view.select(55L);
        // Settlement type 2 drills down to the detail list filtered by this bill's id.
        assertTrue(view.operate("downview", true));
        ListShowParameter detail = (ListShowParameter) view.shownForms.get(0);
        assertEquals("drm_account_detail", detail.getBillFormId());
        assertEquals("drm_rebatebill", detail.getCustomParam("frompage"));
        IListView detailView = openBehindLicence(detail);
        assertEquals("[sourcebillid = 55]", detailView.load().toString());
    }

    @Test
    void rebateBillListOperationsCheckTheSelectionAndRefreshOnSuccess() {
        IListView view = openBehindLicence(menuList("drm_rebatebill"));
        view.select(55L, 56L);
        // With two rows selected, toadvanceact, toout and downview are refused, giving the three
        // tips in order, while torebateact goes through. The second argument is the operation's
        // result: the failed torebateact leaves refreshed at 0, and the later successes bring it
        // to 2.
        assertFalse(view.operate("toadvanceact", true));
        assertFalse(view.operate("toout", true));
        assertFalse(view.operate("downview", true));
        assertTrue(view.operate("torebateact", false));
        assertEquals(0, view.refreshed);
        assertTrue(view.operate("torebateact", true));
        view.select(55L);
        assertTrue(view.operate("toadvanceact", true));
        assertEquals(2, view.refreshed);
        assertEquals(Arrays.asList("暂不支持批量结算", "功能暂未实现", "只能选择一条数据进行操作"), view.tips);

        IListView accounts = openBehindLicence(menuList("drm_account"));
        // todetail needs exactly one row: none and two both give the same tip and open nothing.
        accounts.select();
        assertFalse(accounts.operate("todetail", true));
        accounts.select(5L, 6L);
        assertFalse(accounts.operate("todetail", true));
        assertEquals(Collections.nCopies(2, "请选中一行数据"), accounts.tips);
        assertTrue(accounts.shownForms.isEmpty());
    }

    @Test
    void rebateBillDownViewBySettlementType() {
        IListView view = openBehindLicence(menuList("drm_rebatebill"));
        // Only type 3 (bill 61) opens a form, the advance receiving list with the bill id as
        // orderid. Types 1 and 4 end in a tip or a message without opening anything, type 7 is
        // rejected as invalid, and a missing bill gives its own tip.
        String[] types = {"1", "3", "4", "7"};
        for (int i = 0; i < types.length; i++) {
            Host.store("drm_rebatebill", "id", 60L + i, "settmenttype", types[i]);
            view.select(60L + i);
            view.operate("downview", true);
        }
        view.select(404L);
        view.operate("downview", true);
        assertEquals(Arrays.asList("待兑付的单据没有下查数据", "数据异常：非法的兑付方式【7】", "单据已不存在，请刷新试试"), view.tips);
        assertEquals(Collections.singletonList("下查出库单功能暂未实现，请关注后续更新"), view.messages);
        ListShowParameter advance = (ListShowParameter) view.shownForms.get(0);
        assertEquals(1, view.shownForms.size());
        assertEquals("bbc_recevingbill4rebate", advance.getBillFormId());
        assertEquals("61", advance.getCustomParam("orderid"));
    }

    @Test
    void ruleListOffersEveryOwner() {
        IListView view = openBehindLicence(menuList("drm_rebateusedrule"));
        // The rule list offers every mdr_customer row, including 3 and 4, not just the authorised
        // owners.
        assertEquals("{1=A, 2=B, 3=C, 4=D}", view.comboItems.get("owner.name").toString());
    }
}
