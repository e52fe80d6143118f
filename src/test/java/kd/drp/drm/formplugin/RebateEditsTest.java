/*
 * Tests the rebate bill and rebate-use-rule edit forms, opened behind the licence gate and then
 * shown. The store holds the fixture plus two default account types, of which only 11 is enabled,
 * and item 20 of owner 1 with base unit 31 and sale unit 32. The tests drive the model with
 * setValue and check defaults, visibility and enabled flags, cleared fields, dates put back and
 * the filter each F7 gets.
 */
package kd.drp.drm.formplugin;

import static kd.drp.drm.formplugin.Fixture.openBehindLicence;
import static kd.drp.drm.formplugin.Fixture.parameter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.host.Host;

class RebateEditsTest {
    private static final Date JAN = new Date(1000L);
    private static final Date FEB = new Date(2000L);

    @BeforeEach
    void setUp() {
        Fixture.setUp();
        Host.store("drm_account_type", "id", 10L, "enable", "0", "isdefault", true);
        Host.store("drm_account_type", "id", 11L, "enable", "1", "isdefault", true);
        Host.store("mdr_item", "id", 20L, "owner", 1L, "baseunit", 31L, "saleunit", 32L);
    }

    private static IFormView open(String formId, Object... params) {
        return openBehindLicence(parameter(new FormShowParameter(), formId, params));
    }

    private static Object pk(Object value) {
        // Base-data values are held as DynamicObjects; this reduces them to their ids for
        // comparison.
        return value == null ? null : ((DynamicObject) value).getPkValue();
    }

    private static String f7(IFormView view, String field, int row) {
        return view.<BasedataEdit>getControl(field).openF7(row).toString();
    }

    @Test
    void rebateBillDefaultsColumnsAndRowRules() {
        IFormView view = open("drm_rebatebill");
        IDataModel model = view.getModel();
        // The defaults are the user's default owner 1 and account type 11, since type 10 is
        // default but disabled; one detail row is present from the start.
        assertEquals(1L, pk(model.getValue("owner")));
        assertEquals(11L, pk(model.getValue("accounttype")));
        assertEquals(1, model.getEntryEntity("detail").size());
        assertEquals(false, view.visible.get("amount"));
        assertEquals(true, view.visible.get("item"));

        // Rebate type 1 shows amount and hides itemmodel, the reverse of the initial state for
        // amount.
        model.setValue("rebatetype", "1");
        assertEquals(true, view.visible.get("amount"));
        assertEquals(false, view.visible.get("itemmodel"));

        model.setValue("customer", 4L);
        model.createNewEntryRow("detail");
        // Changing the owner clears the customer and resets the detail to one row, though two rows
        // existed.
        model.setValue("owner", 2L);
        assertNull(model.getValue("customer"));
        assertEquals(1, model.getEntryEntity("detail").size());

        model.setValue("owner", 1L);
        model.setValue("item", 20L, 0);
        DynamicObject row = model.getEntryRowEntity("detail", 0);
        assertEquals(20L, pk(row.get("item")));
        // Choosing item 20 fills in its sale unit 32 and a zero amount.
        assertEquals(32L, pk(row.get("unit")));
        assertEquals(0, row.get("amount"));
        model.setValue("qty", 3, 0);
        // Clearing the item clears the unit and zeroes qty. Entering an amount later clears item
        // and unit, so a row holds either an item or an amount.
        model.setValue("item", null, 0);
        assertNull(row.get("unit"));
        assertEquals(0, row.get("qty"));
        model.setValue("item", 20L, 0);
        model.setValue("amount", new BigDecimal("9"), 0);
        assertNull(row.get("item"));
        assertNull(row.get("unit"));

        // The owner F7 lists user 7's owners 1 and 2. The customer, saler and item F7s follow the
        // form's owner 1, and the accounttype F7 lists enabled types only.
        assertEquals("[id in [1, 2]]", f7(view, "owner", -1));
        assertEquals("[owner = 1]", f7(view, "customer", -1));
        assertEquals("[owner = 1]", f7(view, "saler", -1));
        assertEquals("[enable = 1]", f7(view, "accounttype", -1));
        assertEquals("[owner = 1]", f7(view, "item", 0));
        model.setValue("item", 20L, 0);
        assertEquals("[item = 20]", f7(view, "attrvalue", 0));
        // The unit F7 offers item 20's base and sale units.
        assertEquals("[id in [31, 32]]", f7(view, "unit", 0));
    }

    @Test
    void rebateBillToolbarByStatusAndNoDefaultsWhenImported() {
        // When imported, no default owner is set and no bar_ key gets a visibility before show.
        IFormView view = open("drm_rebatebill", "isfromimport", true);
        assertNull(view.getModel().getValue("owner"));
        assertTrue(view.visible.keySet().stream().noneMatch(k -> k.startsWith("bar_")));
        // Status D hides save and shows toaccount; status E hides toaccount and shows close. show
        // is called again to apply each status.
        view.getModel().setValue("billstatus", "D");
        view.show();
        assertEquals(false, view.visible.get("bar_save"));
        assertEquals(true, view.visible.get("toaccount"));
        view.getModel().setValue("billstatus", "E");
        view.show();
        assertEquals(false, view.visible.get("toaccount"));
        assertEquals(true, view.visible.get("bar_close"));
    }

    @Test
    void datesPutBackWhenOutOfOrder() {
        for (String formId : new String[]{"drm_rebatebill", "drm_rebateusedrule"}) {
            IFormView view = open(formId);
            IDataModel model = view.getModel();
            model.setValue("fromdate", JAN, 0);
            model.setValue("todate", FEB, 0);
            // todate 500 falls before fromdate 1000, and fromdate 3000 falls after todate 2000, so
            // both are put back with a tip each. fromdate equal to todate is then accepted.
            model.setValue("todate", new Date(500L), 0);
            model.setValue("fromdate", new Date(3000L), 0);
            model.setValue("fromdate", FEB, 0);
            // The bill keeps its dates on detail row 0, the rule on its header.
            DynamicObject data = formId.equals("drm_rebatebill") ? model.getEntryRowEntity("detail", 0) : model.getDataEntity();
            assertEquals(Arrays.asList(FEB, FEB), Arrays.asList(data.getDate("fromdate"), data.getDate("todate")), formId);
            assertEquals(Arrays.asList("失效日期不能早于生效日期", "生效日期不能晚于失效日期"), view.tips, formId);
        }
    }

    @Test
    void ruleDefaultsItemsRowsAndOwnerCustomerChanges() {
        IFormView view = open("drm_rebateusedrule");
        IDataModel model = view.getModel();
        assertEquals(1L, pk(model.getValue("owner")));
        assertEquals(11L, pk(model.getValue("accounttype")));

        model.createNewEntryRow("items");
        model.setValue("item", 20L, 0);
        model.setValue("unit", 32L, 0);
        model.setValue("itemclass", 40L, 0);
        DynamicObject row = model.getEntryRowEntity("items", 0);
        // Setting itemclass cleared both item and unit, and setting item again clears itemclass.
        assertNull(row.get("item"));
        assertNull(row.get("unit"));
        model.setValue("item", 20L, 0);
        assertNull(row.get("itemclass"));
        assertEquals("[owner = 1]", f7(view, "item", 0));
        assertEquals("[id in [31, 32]]", f7(view, "unit", 0));

        // Setting the customer empties the items entry; changing the owner also clears the
        // customer and empties it.
        model.setValue("customer", 4L);
        assertTrue(model.getEntryEntity("items").isEmpty());
        model.createNewEntryRow("items");
        model.setValue("owner", 2L);
        assertNull(model.getValue("customer"));
        assertTrue(model.getEntryEntity("items").isEmpty());
    }

    @Test
    void ruleUseTypeEnablesOneAmountAndZeroesTheOthers() {
        IFormView view = open("drm_rebateusedrule");
        IDataModel model = view.getModel();
        assertEquals(Arrays.asList(false, false, false), Arrays.asList(view.enabled.get("byratio"),
                view.enabled.get("byfixedamount"), view.enabled.get("byunitfixedamount")));
        String[] fields = {"byratio", "byfixedamount", "byunitfixedamount"};
        // For each use type 1 to 3, every field is first set to 5. Then only the field at index
        // type-1 stays enabled and keeps 5, while the others are disabled and reset to 0.
        for (int type = 1; type <= 3; type++) {
            for (String field : fields) {
                model.setValue(field, 5);
            }
            model.setValue("rebateusetype", String.valueOf(type));
            for (int i = 0; i < 3; i++) {
                assertEquals(i == type - 1, view.enabled.get(fields[i]), type + " " + fields[i]);
                assertEquals(i == type - 1 ? 5 : 0, model.getValue(fields[i]), type + " " + fields[i]);
            }
        }
    }
}
