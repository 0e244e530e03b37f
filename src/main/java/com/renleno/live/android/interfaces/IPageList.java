package com.renleno.live.android.interfaces;

import java.io.Serializable;

/**
 * 数据绑定的接口
 */
public interface IPageList extends Serializable {

}
