package com.dralefen.delegate;

import android.support.v4.util.SparseArrayCompat;

/**
 * ItemView 代理管理类
 */
 public class ItemViewDelegateManager<T>
 {
     /**  Delegate 对象集合 */
     SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<ItemViewDelegate<T>>();

     /**  返回 Delegate 对象个数 */
     public int getDelegateCount()
     {
         return delegates.size();
     }

     /**
      * 根据viewType 返回对应的 LayoutId
      */
     public int getLayoutIdByViewType(int viewType)
     {
         return delegates.get(viewType).getItemViewLayoutId();
     }

     /**
      * 获取对应的 ViewType
      */
     public int getItemViewType(T item, int position)
     {
         int delegatesCount = delegates.size();
         // 遍历当前 委托类对象
         for (int i = 0; i < delegatesCount; i++) {
              ItemViewDelegate<T> delegate = delegates.valueAt(i); //获取当前处理类
              // PHASE 1 ： 可增加当前 delegate 是否合法的判定条件
             if (delegate.isForViewType(item, position)) { //是否可以处理该 ViewType
                 return delegates.keyAt(i);  // 返回当前委托类对象所用的 ViewType
             }
         }
         // 检验合法性
         throw new IllegalArgumentException(
                 "No ItemViewDelegate added that matches position=" + position + " in data source");
     }


     /**
      * 添加 delegate
      */
     public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate)
     {
        // The key is read from delegates.size() before insertion, so each added delegate gets the
        // next integer key. A null delegate is skipped, and chaining still returns this.
        int viewType = delegates.size();
         if (delegate != null) {
             delegates.put(viewType, delegate);   //以 ViewType 为键存入 Delegate
             viewType++;
         }
         return this;
     }
    
    /**
      * 转换工作，对合法的代理类进行数据填充
     */
     public void convert(CommonViewHolder holder, T item, int position)
     {
         int delegatesCount = delegates.size();
         //   从Adapter 中传入的 Delegate 中找到合法的 ItemDelegate
         for (int i = 0; i < delegatesCount; i++) {
             ItemViewDelegate<T> delegate = delegates.valueAt(i); //获取当前处理类
             /** 进行合法判定 数据 */
             if ( delegate.isForViewType(item, position)) {
                 delegate.convert(holder, item, position);
                 return;
             }
         }
         // 检验合法性
         throw new IllegalArgumentException(
                 "No ItemViewDelegateManager added that matches position=" + position + " in data source");
     }
  
}
