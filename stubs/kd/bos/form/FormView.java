// Stand-in for the host platform: an open form. It reads the form's layout, runs its plug-in's events, keeps and prints
// what the form shows, and takes the user's part (answer a confirm, close a dialog with data).
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

public class FormView implements IFormView {
    private final FormShowParameter parameter;
    private final FormView parent;
    private final Properties layout = new Properties();
    private final DataModel model = new DataModel();
    private final IPageCache pageCache = new PageCache();
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private AbstractFormPlugin plugin;
    private ConfirmCallBackListener confirmListener;
    private String url;
    private boolean closed;

    private FormView(FormShowParameter parameter, FormView parent) {
        this.parameter = parameter;
        this.parent = parent;
    }

    /** Host side: opens the form; a form with a layout gets its plug-in, which runs its open events. */
    public static FormView open(FormShowParameter parameter, FormView parent) {
        FormView view = new FormView(parameter, parent);
        System.out.println("open: " + parameter);
        InputStream in = FormView.class.getResourceAsStream("/forms/" + parameter.getFormId() + ".properties");
        if (in == null) {
            return view;
        }
        try (in) {
            view.layout.load(in);
            AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(view.layout.getProperty("plugin"))
                    .getConstructor().newInstance();
            view.plugin = plugin;
            plugin.setView(view);
            EventObject e = new EventObject(view);
            plugin.initialize();
            plugin.registerListener(e);
            plugin.afterCreateNewData(e);
            plugin.afterBindData(e);
            view.model.open(plugin);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view;
    }

    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    public IFormView getParentView() {
        return parent;
    }

    public DataModel getModel() {
        return model;
    }

    public IPageCache getPageCache() {
        return pageCache;
    }

    public Control getControl(String key) {
        return controls.computeIfAbsent(key, k -> {
            try {
                return (Control) Class.forName(layout.getProperty(k, Control.class.getName()))
                        .getConstructor(String.class, IFormView.class).newInstance(k, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * This stub only adds the parameter to shownForms and prints it. No view opens and no plug-in
     * runs for the shown form, unlike the platform, which opens that form for the user.
     */
    public void showForm(FormShowParameter shown) {
        shownForms.add(shown);
        System.out.println("form: " + shown);
    }

    public void showTipNotification(String message) {
        notify("tip: " + message);
    }

    public void showSuccessNotification(String message) {
        notify("success: " + message);
    }

    public void showErrorNotification(String message) {
        notify("error: " + message);
    }

    public void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type,
                            ConfirmCallBackListener listener, Map<Integer, String> buttonNames) {
        confirmListener = listener;
        notify("confirm: " + message + " [" + detail + "] " + buttonNames.values());
    }

    private void notify(String notification) {
        notifications.add(notification);
        System.out.println(notification);
    }

    public void setVisible(Boolean show, String... keys) {
        for (String key : keys) {
            visible.put(key, show);
        }
    }

    /**
     * This stub only stores and prints the address, while the platform has the client open it.
     */
    public void openUrl(String url) {
        this.url = url;
        System.out.println("url: " + url);
    }

    /**
     * This stub only sets the closed flag when beforeClosed leaves the event uncancelled, while
     * the platform closes the page.
     */
    public void close() {
        BeforeClosedEvent e = new BeforeClosedEvent(this);
        if (plugin != null) {
            plugin.beforeClosed(e);
        }
        closed = !e.isCancel();
    }

    /** Host side: the user answers the pending confirm. */
    public void answerConfirm(MessageBoxResult result) {
        confirmListener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(this, confirmListener.getCallBackId(), result));
    }

    /** Host side: a form shown from this one closes and hands back its data. */
    public void closeShownForm(FormShowParameter shown, Object returnData) {
        CloseCallBack callBack = shown.getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
    }

    public AbstractFormPlugin getPlugin() {
        return plugin;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public Boolean getVisible(String key) {
        return visible.get(key);
    }

    public String getUrl() {
        return url;
    }

    public boolean isClosed() {
        return closed;
    }
}
