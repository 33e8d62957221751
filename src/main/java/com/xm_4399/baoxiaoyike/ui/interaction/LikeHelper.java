/*
 * Sends a like for an item through ApiClient. When the server answers result "true", the count
 * string is incremented, the new value is stored in the Agree table, and the LikeListener is told.
 * The three entry points share the same response handling. likeItem also sets the pressed icon and
 * the count text. likeItemFromSource first records an analytics event chosen by source, then does
 * the same. likeItemWithCallback re-enables the button and leaves the count text to the listener.
 * The stored count and view changes on success happen only when a listener is given. A refused
 * like shows a toast only for two known messages, and a transport failure re-enables the button
 * and shows a toast.
 */
package com.xm_4399.baoxiaoyike.ui.interaction;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.AgreeRepository;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.ResultInfo;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

/**
 * 点赞处理工具类
 */
public class LikeHelper {

    /**
     * 点赞回调接口，点赞成功后通知调用者更新UI和状态
     */
    public interface LikeListener {
        /**
         * 点赞成功回调
         * @param newCount 点赞后的最新计数
         */
        void onLiked(String newCount, boolean needUpdateUI);
    }

    /**
     * 点赞（不带来源追踪）
     * @param id 要点赞的条目ID
     * @param currentCount 当前点赞数
     * @param likeImageView 点赞按钮控件
     * @param countTextView 点赞计数控件
     * @param listener 点赞结果回调
     */
    public static void likeItem(String id, String currentCount, ImageView likeImageView,
                                TextView countTextView, LikeListener listener) {
        ApiClient.getInstance().agreeComment(id).enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // The lookup and the increment run for every response, including null-body and
                // refused ones, before the result is checked.
                AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
                Agree existingAgree = agreeDao.findById(id);
                // The incremented string from StringFormatter is the single value that gets
                // stored, shown and passed to onLiked.
                String updatedCount = StringFormatter.increment(currentCount);
                ResultInfo result = response.body();

                // A null body, for example on an error status, changes nothing: there is no toast,
                // no stored count and no icon change, and the button is not re-enabled here.
                if (result != null) {
                    if ("true".equals(result.getResult())) {
                        // 点赞成功
                        if (listener != null) {
                            // A fresh Agree carrying only id and count is written. The
                            // existing-row check picks update or insert, so writes that go through
                            // this path keep one row per id.
                            Agree agree = new Agree();
                            agree.setId(id);
                            agree.setAgree_count(updatedCount);
                            if (existingAgree != null) {
                                agreeDao.update(agree);
                            } else {
                                agreeDao.insert(agree);
                            }
                            // The icon and count change only after the server accepts the like,
                            // not before the request.
                            likeImageView.setImageResource(R.drawable.item_like_pressed);
                            countTextView.setText(updatedCount);
                            // Every method in this class passes true for needUpdateUI.
                            listener.onLiked(updatedCount, true);
                        }
                    } else {
                        // 点赞失败，显示错误信息
                        if ("点赞太频繁了".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞太频繁了！");
                        }
                        if ("点赞失败".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞失败！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                // Only this failure path re-enables the button in likeItem; success and refusal
                // leave it as the caller set it.
                likeImageView.setEnabled(true);
                ToastUtils.showToast("点赞失败！");
            }
        });
    }

    /**
     * 点赞（带来源追踪）
     * @param id 要点赞的条目ID
     * @param currentCount 当前点赞数
     * @param likeImageView 点赞按钮控件
     * @param countTextView 点赞计数控件
     * @param source 数据来源标识（"home"为首页）
     * @param context 上下文对象
     * @param listener 点赞结果回调
     */
    public static void likeItemFromSource(String id, String currentCount, ImageView likeImageView,
                                          TextView countTextView, String source, Context context,
                                          LikeListener listener) {
        // 根据来源上报点赞事件
        if ("home".equals(source)) {
            // The analytics event is sent before the request, so it is counted even when the like
            // later fails or is refused.
            MobclickAgent.onEvent(context, "lb_dz");
        } else {
            // Any source other than "home", including null, reports the second event name.
            MobclickAgent.onEvent(context, "sclb_dz");
        }

        // From here on, the handling matches likeItem step for step.
        ApiClient.getInstance().agreeComment(id).enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
                Agree existingAgree = agreeDao.findById(id);
                String updatedCount = StringFormatter.increment(currentCount);
                ResultInfo result = response.body();

                if (result != null) {
                    if ("true".equals(result.getResult())) {
                        // 点赞成功
                        if (listener != null) {
                            Agree agree = new Agree();
                            agree.setId(id);
                            agree.setAgree_count(updatedCount);
                            if (existingAgree != null) {
                                agreeDao.update(agree);
                            } else {
                                agreeDao.insert(agree);
                            }
                            likeImageView.setImageResource(R.drawable.item_like_pressed);
                            countTextView.setText(updatedCount);
                            listener.onLiked(updatedCount, true);
                        }
                    } else {
                        // 点赞失败
                        if ("点赞太频繁了".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞太频繁了！");
                        }
                        if ("点赞失败".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞失败！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                likeImageView.setEnabled(true);
                ToastUtils.showToast("点赞失败！");
            }
        });
    }

    /**
     * 点赞（不直接更新计数控件，由回调处理）
     * @param id 要点赞的条目ID
     * @param currentCount 当前点赞数
     * @param likeImageView 点赞按钮控件
     * @param listener 点赞结果回调
     */
    public static void likeItemWithCallback(String id, String currentCount, ImageView likeImageView,
                                            LikeListener listener) {
        ApiClient.getInstance().agreeComment(id).enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
                Agree existingAgree = agreeDao.findById(id);
                String updatedCount = StringFormatter.increment(currentCount);
                ResultInfo result = response.body();

                if (result != null) {
                    if ("true".equals(result.getResult())) {
                        // 点赞成功
                        likeImageView.setEnabled(true);
                        if (listener != null) {
                            Agree agree = new Agree();
                            agree.setId(id);
                            agree.setAgree_count(updatedCount);
                            if (existingAgree != null) {
                                agreeDao.update(agree);
                            } else {
                                agreeDao.insert(agree);
                            }
                            // The caller gets the new count only through onLiked and must update
                            // any count text itself; the icon is not changed here either.
                            listener.onLiked(updatedCount, true);
                        }
                    } else {
                        // 点赞失败
                        if ("点赞太频繁了".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞太频繁了！");
                        }
                        if ("点赞失败".equals(result.getMsg())) {
                            ToastUtils.showToast("点赞失败！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                likeImageView.setEnabled(true);
                ToastUtils.showToast("点赞失败！");
            }
        });
    }
}
