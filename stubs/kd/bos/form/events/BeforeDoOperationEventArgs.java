// Stand-in for the host platform: raised before an operation runs, with the list rows selected; its source is the operation.
package kd.bos.form.events;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.operate.AbstractOperate;

public class BeforeDoOperationEventArgs extends CancelEventArgs {
    private final ListSelectedRowCollection listSelectedData;

    public BeforeDoOperationEventArgs(AbstractOperate operate, ListSelectedRowCollection listSelectedData) {
        super(operate);
        this.listSelectedData = listSelectedData;
    }

    public ListSelectedRowCollection getListSelectedData() {
        return listSelectedData;
    }
}
