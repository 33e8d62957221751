package com.dralefen.delegate;

/**
 * 描述： 通用的Item 的代理
 *  Item 代理类 : 对每一种Item 实现为一个代理类的子类，
 *  负责Layout的加载及InstanceData的setting
 *  输出ItemView ，Adapter 调用当前Delegate 应用数据源
 *  ItemViewDelegate 可以通过 isForViewType 增加合法性判断
 */
 public interface ItemViewDelegate<T>
 {
     /**
      * 对应于特定 ItemView  的 Layout 布局
      */
     int getItemViewLayoutId();

     /**
      *  PHASE 1 ： 可在此处增加是否符合当前ItemViewDelegate 类的合法判断
      */
     boolean isForViewType(T item, int position);

     /**
      * PHASE 2: 在此处类 填充DataModel 到ItemView
      */
     void convert(CommonViewHolder holder, T t, int position);
}
