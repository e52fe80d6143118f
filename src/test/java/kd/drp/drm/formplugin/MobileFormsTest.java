/*
 * Tests mobile rebate forms opened through the host with MobileFormShowParameter, checking their
 * data, list filters, tips and what they show or return. Each test starts from the shared fixture
 * plus three account types, two of them enabled, and four accounts. Three accounts belong to owner
 * 1 and customer 4, in currencies 3 and 9, and one belongs to owner 2.
 */
package kd.drp.drm.formplugin;

import static kd.drp.drm.formplugin.Fixture.parameter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.host.Host;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class MobileFormsTest {

    @BeforeEach
    void setUp() {
        Fixture.setUp();
        Host.store("drm_account_type", "id", 10L, "enable", "1");
        Host.store("drm_account_type", "id", 11L, "enable", "1");
        Host.store("drm_account_type", "id", 12L, "enable", "0");
        // Accounts 5 and 6 share type 10 and currency 3, so their unused amounts 70 and 20 add up
        // to 90 for that type.
        Host.store("drm_account", "id", 5L, "owner", 1L, "customer", 4L, "accounttype", 10L, "currency", 3L,
                "balance", new BigDecimal("100"), "orderusedamount", new BigDecimal("30"));
        Host.store("drm_account", "id", 6L, "owner", 1L, "customer", 4L, "accounttype", 10L, "currency", 3L,
                "balance", new BigDecimal("20"), "orderusedamount", BigDecimal.ZERO);
        Host.store("drm_account", "id", 7L, "owner", 1L, "customer", 4L, "accounttype", 11L, "currency", 9L,
                "balance", new BigDecimal("50"), "orderusedamount", new BigDecimal("5"));
        // Owner 2's account must not show up in owner 1's sums, despite its large balance.
        Host.store("drm_account", "id", 8L, "owner", 2L, "customer", 4L, "accounttype", 11L, "currency", 3L,
                "balance", new BigDecimal("1000"), "orderusedamount", BigDecimal.ZERO);
    }

    /**
     * Asserts the open was not cancelled, so these forms pass the host's checks directly.
     */
    private static IFormView open(String formId, Object... params) {
        IFormView view = Host.open(parameter(new MobileFormShowParameter(), formId, params));
        assertNull(view.cancelMessage);
        return view;
    }

    private static int rows(IFormView view, String list) {
        // Runs the list's filters against drm_account_detail to count the rows it would show.
        List<QFilter> filters = view.<BillList>getControl(list).load();
        return QueryServiceHelper.query("drm_account_detail", "id", filters.toArray(new QFilter[0])).size();
    }

    @Test
    void selectAccountTypeShowsEnabledTypesWithAmountsAndReturnsTheTapped() {
        IFormView view = open("drm_selectaccounttype", "ownerid", 1L, "customerid", 4L, "currencyId", 3L);
        List<DynamicObject> rows = view.getModel().getEntryEntity("accounttypelist");
        // Only types 10 and 11 are enabled; disabled type 12 is not listed.
        assertEquals(2, rows.size());
        assertEquals(new BigDecimal("90"), rows.get(0).get("amount"));
        // Type 11's only account for this owner and customer is in currency 9, so in currency 3 it
        // has no amount.
        assertNull(rows.get(1).get("amount"));

        // Tapping a card returns its type and amount as a map and closes the form.
        view.<CardEntry>getControl("accounttypelist").tap(0);
        Map<?, ?> returned = (Map<?, ?>) view.returnedData;
        assertEquals(10L, returned.get("accounttype"));
        assertEquals(new BigDecimal("90"), returned.get("amount"));
        assertTrue(view.closed);
    }

    @Test
    void myAccountShowsAmountsFiltersAccountsAndOpensDetail() {
        // Here the ids arrive as strings, and the amounts still sum over all currencies:
        // 100+20+50, 30+0+5, and their difference.
        IFormView view = open("drm_myaccount", "ownerid", "1", "customerid", "4");
        DynamicObject data = view.getModel().getDataEntity();
        assertEquals("[170, 35, 135]", Arrays.asList(data.get("balance"), data.get("orderusedamount"), data.get("unusedamount")).toString());
        BillList accounts = view.getControl("accounts");
        assertEquals("[owner = 1 and customer = 4]", accounts.load().toString());

        accounts.select(5L);
        view.getControl("showdetail").click();
        FormShowParameter detail = view.shownForms.get(0);
        assertEquals("drm_myaccountdetail", detail.getFormId());
        assertEquals(5L, detail.getCustomParam("account"));
        assertEquals(ShowType.Floating, detail.getOpenStyle().getShowType());
    }

    @Test
    void myAccountTellsWhichChannelIsMissing() {
        // A missing owner and a missing customer each give their own tip, and the amounts stay at
        // zero.
        assertEquals(Arrays.asList("没有销售渠道"), open("drm_myaccount", "customerid", 4L).tips);
        IFormView view = open("drm_myaccount", "ownerid", 1L);
        assertEquals(Arrays.asList("没有订货渠道"), view.tips);
        assertEquals(BigDecimal.ZERO, view.getModel().getValue("balance"));
    }

    @Test
    void myAccountDetailListsAllOutgoingAndIncomingRows() {
        Host.store("drm_account_detail", "id", 1L, "account", 5L, "rebateamount", new BigDecimal("10"));
        Host.store("drm_account_detail", "id", 2L, "account", 5L, "rebateamount", new BigDecimal("-4"));
        Host.store("drm_account_detail", "id", 3L, "account", 5L, "rebateamount", BigDecimal.ZERO);
        Host.store("drm_account_detail", "id", 4L, "account", 6L, "rebateamount", new BigDecimal("7"));
        IFormView view = open("drm_myaccountdetail", "account", 5L);
        // Account 5 has three rows: one positive, one negative, and one zero row that counts only
        // under all. So the outgoing and incoming lists have 1 each, and account 6's row is
        // excluded.
        assertEquals(Arrays.asList(3, 1, 1), Arrays.asList(rows(view, "alldetail"), rows(view, "outdetail"), rows(view, "indetail")));

        IFormView none = open("drm_myaccountdetail");
        assertEquals(0, rows(none, "alldetail"));
        // Without an account, the lists get an always-false filter and a tip.
        assertEquals("[1 = 2]", none.<BillList>getControl("indetail").load().toString());
        assertEquals("没有指定账户", none.tips.get(0));
    }
}
