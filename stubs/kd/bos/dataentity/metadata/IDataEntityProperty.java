// Stand-in for the host platform: the field an event is about.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();
}
