package com.solmelix.view.indicator;

/**
 * 自定义接口
 */
public interface DataCallback {
    //返回值类型为Object
    //当int，double等基本类型需要封装处理
    void onResult(Object result);

}
