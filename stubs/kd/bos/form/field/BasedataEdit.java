// Stand-in for the host platform: a basedata field; the host side opens its F7 list.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;

public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> f7Listeners = new ArrayList<>();

    public BasedataEdit(String key, IFormView view) {
        super(key, view);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        f7Listeners.add(listener);
    }

    /** Host side: the user opens the F7 list of this field. */
    public ListShowParameter showF7() {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_listf7");
        BeforeF7SelectEvent e = new BeforeF7SelectEvent(this, this::getKey, parameter);
        for (BeforeF7SelectListener listener : f7Listeners) {
            listener.beforeF7Select(e);
        }
        view.showForm(parameter);
        return parameter;
    }
}
