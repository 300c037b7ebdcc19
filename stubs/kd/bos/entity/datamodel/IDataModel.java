// Stand-in for the host platform.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {
    Object getValue(String name);

    Object getValue(String name, int row);

    void setValue(String name, Object value);

    void setValue(String name, Object value, int row);

    boolean getDataChanged();

    void setDataChanged(boolean changed);

    String getChangeDesc();

    DynamicObject getDataEntity();

    void batchCreateNewEntryRow(String entryName, int count);
}
