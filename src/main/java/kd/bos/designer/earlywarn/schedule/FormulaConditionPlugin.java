package kd.bos.designer.earlywarn.schedule;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 带条件设置的表单插件基类
 */
public class FormulaConditionPlugin extends AbstractFormPlugin {
}
