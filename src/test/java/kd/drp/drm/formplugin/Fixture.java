package kd.drp.drm.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.host.Host;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.QueryServiceHelper;

/** Store, user and opening shared by the tests. */
final class Fixture {
    static final String LICENCE = "请购买返利管理特性分组";

    private Fixture() {
    }

    /** An empty store but owners 1, 2, 3 and customer 4 of owner 1; user 7 may act for 1 (default) and 2. */
    static void setUp() {
        QueryServiceHelper.clear();
        Host.setUser(7);
        Host.store("mdr_user_owner", "user", 7L, "owner", 1L, "isdefault", true);
        Host.store("mdr_user_owner", "user", 7L, "owner", 2L, "isdefault", false);
        Host.store("mdr_user_owner", "user", 8L, "owner", 3L, "isdefault", true);
        Host.store("mdr_customer", "id", 1L, "name", "A");
        Host.store("mdr_customer", "id", 2L, "name", "B");
        Host.store("mdr_customer", "id", 3L, "name", "C");
        Host.store("mdr_customer", "id", 4L, "name", "D", "owner", 1L);
    }

    /** Opens as the host does, which the licence stops; then takes the view through the events after preOpenForm. */
    @SuppressWarnings("unchecked")
    static <T extends IFormView> T openBehindLicence(FormShowParameter parameter) {
        IFormView view = Host.open(parameter);
        assertEquals(LICENCE, view.cancelMessage);
        view.show();
        return (T) view;
    }

    static <T extends FormShowParameter> T parameter(T parameter, String formId, Object... params) {
        parameter.setFormId(formId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return parameter;
    }

    /** A list opened from the menu: bos_list under the list's bill form id. */
    static ListShowParameter menuList(String formId) {
        ListShowParameter parameter = parameter(new ListShowParameter(), "bos_list");
        parameter.setBillFormId(formId);
        return parameter;
    }
}
