// Stand-in for the host platform: raised before an F7 of a list's filter panel opens.
package kd.bos.form.field.events;

public class BeforeFilterF7SelectEvent extends BeforeF7SelectEvent {
    public BeforeFilterF7SelectEvent(Object source, String fieldName) {
        super(source, () -> fieldName, -1);
    }

    public String getFieldName() {
        return getProperty().getName();
    }
}
