/*
 * Single interface through which the host reaches the live features: it creates fragments and
 * views, hands out sub-services and repositories, routes schema URIs, and reads or updates
 * settings. Most methods are factories or getters. Results that come back later go through
 * ILiveCallback instead of a return value, as in enterLiveForTask and asyncCheckRoomStatus.
 */
package com.bytedance.android.livesdkapi.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.liveplugin.api.IStartLiveListener;
import com.bytedance.android.livesdkapi.auth.IAuthRoutine;
import com.bytedance.android.livesdkapi.base.ILiveBrowserFragment;
import com.bytedance.android.livesdkapi.broadcast.IBroadcastMiniAppService;
import com.bytedance.android.livesdkapi.coin.CoinTaskStatus;
import com.bytedance.android.livesdkapi.customize.ICustomizeTool;
import com.bytedance.android.livesdkapi.depend.live.IEventService;
import com.bytedance.android.livesdkapi.depend.live.ILiveRoomPageFragment;
import com.bytedance.android.livesdkapi.depend.live.ILiveRoomService;
import com.bytedance.android.livesdkapi.depend.live.gift.ILiveGiftPlayControllerManager;
import com.bytedance.android.livesdkapi.depend.model.open.OpenRoom;
import com.bytedance.android.livesdkapi.feed.IDislikeRepository;
import com.bytedance.android.livesdkapi.feed.IOpenFeedRepository;
import com.bytedance.android.livesdkapi.feed.open.IOpenLiveListFactory;
import com.bytedance.android.livesdkapi.feed.ui.IInteractFeedView;
import com.bytedance.android.livesdkapi.lifecycle.ILiveLifecycle;
import com.bytedance.android.livesdkapi.livestate.ILiveStateChecker;
import com.bytedance.android.livesdkapi.log.IAuthLogHelper;
import com.bytedance.android.livesdkapi.push.ILivePush;
import com.bytedance.android.livesdkapi.recommend.IRecommendController;
import com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView;
import com.bytedance.android.livesdkapi.roomplayer.ILivePreviewFragment;
import com.bytedance.android.livesdkapi.roomplayer.LiveMetricsParams;
import com.bytedance.android.livesdkapi.setting.HostSettingKey;

import java.util.Map;

import org.json.JSONObject;

public interface ILiveService {

    /**
     * Options arrive as an untyped JSONObject; dismissLiveWindow below takes no handle to the
     * window.
     */
    void showLiveWindow(Activity activity, JSONObject params);

    void dismissLiveWindow();

    /**
     * The room is picked by its numeric id, with further options in the Bundle.
     */
    ILiveRoomPageFragment createLiveRoomFragment(long roomId, Bundle args);

    /**
     * The OpenRoom result comes through the callback rather than a return value; events is a
     * string map passed along with the coin task status.
     */
    void enterLiveForTask(ILiveCallback<OpenRoom> callback, CoinTaskStatus taskStatus, Map<String, String> events);

    /**
     * Reports the outcome as a boolean for the given room id and Bundle options.
     */
    boolean prePullStream(long roomId, Bundle bundle);

    IOpenFeedRepository getFeedRepository();

    IOpenLiveListFactory getOpenLiveListFactory();

    /**
     * The view is chosen by two integer version values, ver and screenVer, rather than by type.
     */
    IInteractFeedView getInteractFeedViewByVer(Context context, int ver, int screenVer);

    View createLiveEntranceView(Context context);

    ILiveRoomService roomService();

    ILiveBrowserFragment createLiveBrowserFragment(Bundle args);

    ILiveBrowserFragment createSimpleBrowserFragment(Bundle args);

    Fragment createLiveLynxFragment(Context context, Bundle args);

    Fragment createLiveSettingFragment();

    void openAnchorCenter(FragmentActivity activity, String url, ILiveAnchorCenter anchorCenter);

    /**
     * This method and handleSchemaFromHost return whether the URI was handled, the latter also
     * told whether it came from a live push; canHandleScheme answers from the URI alone.
     */
    boolean handleSchema(Context context, Uri schemaUri);

    boolean handleSchemaFromHost(Context activity, Uri schemaUri, boolean isLivePush);

    boolean canHandleScheme(Uri u);

    ILiveGiftPlayControllerManager getLiveGiftPlayControllerManager();

    ILivePush getLivePush();

    IEventService eventService();

    IAuthLogHelper getAuthLogHelper();

    ICustomizeTool getCustomizeTool();

    ILiveLifecycle getLifeCycle();

    IDislikeRepository getDislikeRepository();

    /**
     * Three overloads build the same view type, each adding one argument: first metrics
     * parameters, then a Bundle.
     */
    ILivePreviewCoverView makePreviewCoverView(Context context);
    ILivePreviewCoverView makePreviewCoverView(Context context, LiveMetricsParams metricsParams);
    ILivePreviewCoverView makePreviewCoverView(Context context, LiveMetricsParams metricsParams, Bundle bundle);

    /**
     * Unlike the shortest makePreviewCoverView overload, this requires metrics parameters.
     */
    ILivePreviewFragment getLivePreviewFragment(Context context, LiveMetricsParams metricsParams);

    /**
     * Returns nothing; the outcome reaches the caller through the IStartLiveListener.
     */
    void createStartLiveFragment(Context context, Bundle params, IStartLiveListener listener);

    <T> T getLiveSettingValue(String settingKey, T defaultValue);

    IBroadcastMiniAppService getBroadcastMiniappService();

    ILiveStateChecker getLiveStateChecker();

    IRecommendController getRecommendController();

    IAuthRoutine authRoutine();

    /**
     * The value is typed as Object, so the interface leaves its type to each HostSettingKey.
     */
    void updateSetting(HostSettingKey key, Object value);

    /**
     * The room status comes back as an Integer through the callback rather than a return value,
     * with a topic string alongside the room id.
     */
    void asyncCheckRoomStatus(long roomId, String topic, ILiveCallback<Integer> callback);
}
