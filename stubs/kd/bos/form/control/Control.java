// Stand-in for the host platform: a control of a form; the host side clicks it or one of its toolbar items.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    protected final IFormView view;
    private final String key;
    private final List<AbstractFormPlugin> listeners = new ArrayList<>();

    public Control(String key, IFormView view) {
        this.key = key;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public void addListener(AbstractFormPlugin plugin) {
        listeners.add(plugin);
    }

    /** Host side: the user clicks this control. */
    public void click() {
        for (AbstractFormPlugin plugin : listeners) {
            plugin.click(new EventObject(this));
        }
    }

    /** Host side: the user clicks an item of this toolbar. */
    public void itemClick(String itemKey) {
        for (AbstractFormPlugin plugin : listeners) {
            plugin.itemClick(new ItemClickEvent(this, itemKey));
        }
    }
}
