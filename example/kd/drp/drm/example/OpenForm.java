package kd.drp.drm.example;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.host.Host;
import kd.bos.list.ListShowParameter;

/**
 * The start: opens a form or list through the host stand-in as the host does from a menu, and prints
 * what the view then shows. Arguments: a form id, then key=value custom params; with none, the rebate
 * bill list. A form id with an edit plug-in opens that form, any other its list.
 */
public class OpenForm {
    public static void main(String[] args) {
        String formId = args.length == 0 ? "drm_rebatebill" : args[0];
        FormShowParameter parameter = args.length > 0 && Host.hasForm(formId) ? new FormShowParameter() : new ListShowParameter();
        parameter.setFormId(formId);
        if (parameter instanceof ListShowParameter) {
            parameter.setFormId("bos_list");
            ((ListShowParameter) parameter).setBillFormId(formId);
        }
        for (int i = 1; i < args.length; i++) {
            String[] param = args[i].split("=", 2);
            parameter.setCustomParam(param[0], param[1]);
        }
        IFormView view = Host.open(parameter);
        if (view.cancelMessage != null) {
            System.out.println("cancelled: " + view.cancelMessage);
            return;
        }
        System.out.println("data: " + view.getModel().getDataEntity());
        view.tips.forEach(tip -> System.out.println("tip: " + tip));
    }
}
