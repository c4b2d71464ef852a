package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

/**
 * 让实体实现这个接口，那么选择器将会显示getPickerViewText的值
 * [类详细描述:]
 */
public interface IPickerViewData {


    /**
     * 开发人员如果要使自己的Bean对象在选择器中显示的内容时pickerview_options1，
     * 就返回一个包含此内容的字符串，方法如下。
     * 如果需要显示三级联动效果，可按照此方法再写两个类似的方法。
     *
     * @return 返回在选择器等显示的字符串内容
     */
    String getPickerViewText();
}
