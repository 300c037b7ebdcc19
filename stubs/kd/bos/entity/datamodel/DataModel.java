// Stand-in for the host platform: a header row plus entry rows; once the form is open, a real change fires propertyChanged.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class DataModel implements IDataModel {
    private final DynamicObject dataEntity = new DynamicObject();
    private final List<DynamicObject> entryRows = new ArrayList<>();
    private final Set<String> changedFields = new LinkedHashSet<>();
    private AbstractFormPlugin plugin;
    private boolean dataChanged;

    /** Host side: the form is open; from now on changes reach the plug-in. */
    public void open(AbstractFormPlugin plugin) {
        this.plugin = plugin;
        setDataChanged(false);
    }

    public Object getValue(String name) {
        return dataEntity.get(name);
    }

    public Object getValue(String name, int row) {
        return entryRows.get(row).get(name);
    }

    public void setValue(String name, Object value) {
        setValue(dataEntity, name, value);
    }

    public void setValue(String name, Object value, int row) {
        setValue(entryRows.get(row), name, value);
    }

    private void setValue(DynamicObject row, String name, Object value) {
        Object oldValue = row.get(name);
        row.set(name, value);
        if (plugin == null || Objects.equals(oldValue, value)) {
            return;
        }
        dataChanged = true;
        changedFields.add(name);
        plugin.propertyChanged(new PropertyChangedArgs(() -> name, new ChangeData[]{new ChangeData(row, oldValue, value)}));
    }

    public boolean getDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean changed) {
        dataChanged = changed;
        if (!changed) {
            changedFields.clear();
        }
    }

    public String getChangeDesc() {
        return String.join(", ", changedFields);
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /**
     * entryName is ignored in this stub, and all rows go into one shared list, which getValue and
     * setValue with a row index also read, unlike the platform, which keeps each entry's rows
     * apart.
     */
    public void batchCreateNewEntryRow(String entryName, int count) {
        for (int i = 0; i < count; i++) {
            entryRows.add(new DynamicObject());
        }
    }
}
