/*
 * Lets a user pick one early-warning metadata record and download it as a zip. show builds a modal
 * form parameter carrying a master id. afterCreateNewData uses that id to load the matching
 * metadata records and lists their names and numbers in the entry grid. When confirm is clicked,
 * click takes the single selected row's number and loads its metadata and deploy files. It writes
 * the files to an app export folder, zips that folder, stores the zip in the temp file cache,
 * opens its URL, deletes the work folders and then writes an operation log.
 */
package kd.bos.designer.earlywarn.warn;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EventObject;
import java.util.List;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.designer.earlywarn.utils.LogUtils;
import kd.bos.designer.earlywarn.warn.kit.FileKit;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.deploy.DeployFile;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.earlywarn.EarlyWarnMetaServicHelper;

/**
 业务预警导出插件
 */
public class EarlyWarnExportPlugin extends AbstractFormPlugin {

    /**
     * 动态表单编码
     */
    private static final String FORM_NUMBER = "warn_earlywarn_export";
    /**
     * 入参相关
     */
    private static final String PARAM_MASTER_ID = "masterId";
    /**
     * 控件相关
     */
    private static final String ENTRY_ENTITY = "entryentity";
    /**
     * Field keys of each entry row; click reads only the number field to find the metadata to
     * export.
     */
    private static final String TXT_NAME = "name";
    private static final String TXT_NUMBER = "number";
    private static final String BTN_CONFIRM = "btn_confirm";

    private static final String BOS_EARLYWARN = "bos-earlywarn";

    /**
     * 页面监听事件注册
     * @param e                                事件对象
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Only the confirm button is registered, but click still checks the key because it
        // receives the source control generically.
        addClickListeners(BTN_CONFIRM);
    }

    /**
     * 按钮点击事件处理
     * @param e                                点击事件
     */
    @Override
    public void click(EventObject e) {
        super.click(e);
        Control control = (Control) e.getSource();
        String key = control.getKey();
        if (!BTN_CONFIRM.equals(key)) {
            return;
        }
        AbstractGrid grid = (AbstractGrid) this.getControl(ENTRY_ENTITY);
        // Selection comes from the grid's entry state, not from the data model.
        int[] selectIndex = grid.getEntryState().getSelectedRows();
        if (selectIndex.length == 0) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择需要导出的业务预警对象。", "EarlyWarnExportPlugin_0", BOS_EARLYWARN));
            return;
        }
        // Exactly one row must be selected; with rows 0 and 2 selected, the length is 2 and export
        // stops here.
        if (selectIndex.length > 1) {
            this.getView().showTipNotification(ResManager.loadKDString("仅支持单个业务预警对象导出。", "EarlyWarnExportPlugin_1", BOS_EARLYWARN));
            return;
        }
        // The number was written into this row by afterCreateNewData and is cast to String on the
        // next call.
        Object number = this.getModel().getValue(TXT_NUMBER, selectIndex[0]);
        //获取元数据
        EarlyWarnMetadata meta = EarlyWarnMetaServicHelper.loadMetaByNumber((String) number, false);
        //获取平台中间表文件
        List<DeployFile> list = MetadataDao.getEarlyWarnDeployFile(meta.getId());
        // A null or empty list stops the export before any folder is created or any log is
        // written.
        if (null == list || list.isEmpty()) {
            this.getView().showTipNotification(ResManager.loadKDString("获取DeployFile失败。", "EarlyWarnExportPlugin_2", BOS_EARLYWARN));
            return;
        }
        //获取应用 存放文件路径
        String bizAppId = meta.getBizappId();
        AppMetadata appMeta = AppMetaServiceHelper.loadAppMetadataFromCacheById(bizAppId, false);
        // The export folder is derived from the app metadata and "warn", and the zip is later
        // built from this folder.
        String exportPath = FileKit.getExportPath(appMeta, "warn");
        for (DeployFile deployFile : list) {
            //创建目录
            FileKit.mkdirs(exportPath);
            //创建文件对象
            String fileName = deployFile.getFileName();
            File file = new File(exportPath, fileName);
            //写入文件
            if (FileKit.endWithOne(fileName, ".warn", "zh_CN.warnx")) {
                FileKit.writeFile(file, deployFile.getFileContent());
            }
        }
        String bizPath = FileKit.getBizPath(appMeta);
        //压缩
        File zipFile = new File(bizPath, number + "(EarlyWarn).zip");
        FileKit.zipFile(new File(exportPath), "datamodel", zipFile);
        // The log description starts as success and is replaced in the catch block, so the log
        // reflects the outcome.
        MultiLangEnumBridge opDescBridge = new MultiLangEnumBridge("业务预警对象导出成功。", "EarlyWarnExportPlugin_3", BOS_EARLYWARN);
        try (InputStream in = new FileInputStream(zipFile.getCanonicalFile())) {
            //保存到临时文件夹
            TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();
            String url = cache.saveAsUrl(number + "(EarlyWarn).zip", in, 5000);
            //下载
            this.getView().openUrl(url);
            // The form is closed only after the download URL has been opened.
            this.getView().close();
        } catch (Exception error) {
            this.getView().showErrorNotification(error.getMessage());
            opDescBridge = new MultiLangEnumBridge("业务预警对象导出失败。", "EarlyWarnExportPlugin_4", BOS_EARLYWARN);
        } finally {
            // 清除缓存目录
            String tracePath = FileKit.getTracePath(appMeta);
            FileKit.deleteFile(new File(tracePath));
            String appPath = FileKit.getAppPath(appMeta);
            FileKit.deleteFile(new File(appPath));
        }
        // 记录日志
        OpLogAppInfo logInfo = new OpLogAppInfo();
        // User, client type and IP are read from the current request context.
        logInfo.setUserID(Long.valueOf(RequestContext.get().getUserId()));
        logInfo.setOpTime(new TimeService().getCurrentSystemTime());
        logInfo.setClientType(RequestContext.get().getClient());
        logInfo.setClientIP(RequestContext.get().getLoginIP());
        MultiLangEnumBridge opNameBridge = new MultiLangEnumBridge("导出", "EarlyWarnExportPlugin_5", BOS_EARLYWARN);
        logInfo.setOpName("export", opNameBridge);
        //每次导出一个
        logInfo.setOpDesc(opDescBridge);
        logInfo.setBizObjID("warn_earlywarn");
        // The log is written after the try block on both success and failure, but none of the
        // earlier returns reach it.
        LogUtils.addLog(this.getView(), logInfo);
    }

    /**
     * 页面创建数据事件处理
     * @param e                                事件对象
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        //获得接收到的参数
        FormShowParameter param = this.getView().getFormShowParameter();
        // Reads the master id placed by show; the cast assumes a String value.
        String masterId = (String) param.getCustomParam(PARAM_MASTER_ID);
        //查询参数相关信息
        List<EarlyWarnMetadata> list = EarlyWarnMetaServicHelper.loadMetasByMasterId(masterId);
        // An empty result leaves the grid without rows, and clicking confirm then shows the
        // select-a-record tip.
        if (list.isEmpty()) {
            return;
        }
        //查询结果填充到单据的实体里
        IDataModel model = this.getModel();
        // The rows are created in one batch, so row i matches list element i in the loop below.
        model.batchCreateNewEntryRow(ENTRY_ENTITY, list.size());
        for (int i = 0; i < list.size(); i++) {
            EarlyWarnMetadata meta = list.get(i);
            // Stores the locale value of the multilingual name as display text.
            model.setValue(TXT_NAME, meta.getName().getLocaleValue(), i);
            model.setValue(TXT_NUMBER, meta.getNumber(), i);
        }
    }

    /**
     * 构建导出界面的显示参数
     * @param masterId                         主键
     * @return FormShowParameter
     */
    public static FormShowParameter show(String masterId) {
        // Only builds the parameter; the caller must still show the form.
        FormShowParameter param = new FormShowParameter();
        param.setFormId(FORM_NUMBER);
        //增加参数
        param.setCustomParam(PARAM_MASTER_ID, masterId);
        //模态显示
        param.getOpenStyle().setShowType(ShowType.Modal);
        return param;
    }
}
