/*
 * Builds the home screen: it reads the stored login name, fetches banner pictures from the server
 * and plays them in an auto-scrolling banner, and routes taps on the feature tiles. A tap on a
 * guarded tile first stores a number in Flag and then asks PermissionsUtils to check the
 * permission list. When that check reports success, passPermissons reads Flag to decide which
 * activity to open. The banner request goes through a Volley queue that is created with the view
 * and stopped when the view is destroyed. Its answer is parsed into bannerLists before setBanner
 * fills the banner.
 */
package com.garlarel.westernelectric.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.MallListActivity;
import com.garlarel.westernelectric.activity.MessageCenterActivity;
import com.garlarel.westernelectric.activity.RemoteTourActivity;
import com.garlarel.westernelectric.activity.RemoteTransportActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallationServicesActivity;
import com.garlarel.westernelectric.entity.BannerList;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.MyImageLoader;
import com.garlarel.westernelectric.util.PermissionsUtils;
import com.youth.banner.Banner;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivMessage;
    private Banner banner;
    private BannerList bannerList;
    private RelativeLayout rlInstallationServices, rlUnderDevelopment, rlTransformerMall, rlRemoteTour, rlRemoteTransport, rlProductShow;
    /**
     * Kept on the fragment instance, so it outlives a destroyed view; each successful response
     * clears it before refilling it.
     */
    private List<BannerList> bannerLists = new ArrayList<>();
    private RequestQueue queue;
    private Gson gson;
    /**
     * Login name read from the "login" preferences in onCreateView; it is null when none was
     * stored.
     */
    private String enName;

    /**
     * Every tile that goes through judgePermission checks this whole list, whichever screen it
     * opens.
     */
    String[] permissions = new String[]{//所需要的权限列表
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Receives the outcome of a check started in judgePermission; the screen it opens depends on
     * the Flag value set by the tap that started the check.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // For Flag values 1 to 4, an enName of "t21" gets a refusal toast instead of the
            // screen; a null enName never equals it, so the screen opens. Flag 5 opens
            // installation services for any name, and any other value, including the initial 0,
            // does nothing.
            switch (Flag) {
                case 1:
                    if ("t21".equals(enName)) {
                        toast("暂无权限查看");
                    } else {
                        jumpTo(RemoteTourActivity.class, false);
                    }

                    break;
                case 2:
                    if ("t21".equals(enName)) {
                        toast("暂无权限查看");
                    } else {
                        jumpTo(RemoteTransportActivity.class, false);
                    }
                    break;
                case 3:
                    if ("t21".equals(enName)) {
                        toast("暂无权限查看");
                    } else {
                        jumpTo(MallListActivity.class, false);
                    }
                    break;
                case 4:
                    if ("t21".equals(enName)) {
                        toast("暂无权限查看");
                    } else {
                        jumpTo(CaptureActivity.class, false);
                    }
                    break;
                case 5:
                    jumpTo(InstallationServicesActivity.class, false);
                    break;
                default:
                    break;
            }


        }

        @Override
        public void forbitPermissons() {
            // Shown whenever PermissionsUtils reports a refusal, whichever tile was tapped.
            toast("权限不通过!");
        }
    };

    /**
     * @description: 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_homepage, null);
        banner = view.findViewById(R.id.banner);
        // Read once here, so passPermissons compares against the name stored when the view was
        // created; a later change is seen only after the view is rebuilt.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        enName = sharedPreferences.getString("enName", null);
        // The queue uses the application context so it does not hold the activity; a new one is
        // made for every view and stopped in onDestroyView.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        gson = new Gson();
        // setViews must run before setListener, which uses the views it assigns. Both must run
        // before getBanner, so that the banner field is set when the response arrives.
        setViews(view);
        setListener();
        getBanner();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers, so pending requests are not processed after
        // the view is gone; the isAdded check in onResponse covers an answer already being
        // delivered.
        queue.stop();
        super.onDestroyView();
    }

    /**
     * @description: 得到接口数据
     */
    private void getBanner() {
        // The request is sent with the argument "1"; HttpUrl builds the address itself.
        String bannerUrl = HttpUrl.banner("1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bannerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer that arrives after the home screen closed is dropped: Glide refuses to
                // load the banner's pictures for a destroyed activity.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("reqCode");
                    // Only reqCode 1 is handled; any other code, like a JSON parse error, leaves
                    // the banner as it was.
                    if (code == 1) {
                        bannerLists.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array still clears the previous pictures and shows a
                        // no-data toast. setBanner is then called with zero images.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                // bannerList holds only the entry just parsed; setBanner reads the
                                // list, not this field.
                                bannerList = gson.fromJson(jsonObj.toString(), BannerList.class);
                                // bannerLists is cleared before each successful response is
                                // read, so a rebuilt view shows each picture once.
                                bannerLists.add(bannerList);
                            }
                        } else {
                            toast("暂无数据");
                        }

                        setBanner();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    private void setListener() {
        ivMessage.setOnClickListener(this);
        rlInstallationServices.setOnClickListener(this);
        rlUnderDevelopment.setOnClickListener(this);
        rlTransformerMall.setOnClickListener(this);
        rlRemoteTransport.setOnClickListener(this);
        rlRemoteTour.setOnClickListener(this);
        rlProductShow.setOnClickListener(this);
    }

    /**
     * 检查所需权限，结果回调到permissionsResult
     */

    private void judgePermission() {

        PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to PermissionsUtils together with the hosting activity.
        PermissionsUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Set by onClick just before judgePermission and read only in passPermissons. The values are:
     * 1 remote tour, 2 remote transport, 3 mall list, 4 CaptureActivity, 5 installation services.
     */
    private int Flag;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The message icon opens its screen directly, and rl_b only shows an in-development toast;
        // the other tiles go through the permission check.
        switch (v.getId()) {
            case R.id.iv_message_center:
                jumpTo(MessageCenterActivity.class, false);
                break;
            case R.id.rl_installation_services:
                Flag = 5;
                judgePermission();
                break;
            case R.id.rl_remote_tour:
                Flag = 1;
                judgePermission();
                break;
            case R.id.rl_remote_transport:
                Flag = 2;
                judgePermission();
                break;
            case R.id.rl_transformer_mall:
                Flag = 3;
                judgePermission();
                break;
            case R.id.rl_b:
                toast("正在开发中");
                break;
            case R.id.rl_product_show:
                Flag = 4;
                judgePermission();
                break;
            default:
                break;
        }

    }


    private void setViews(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message_center);
        rlInstallationServices = view.findViewById(R.id.rl_installation_services);
        rlUnderDevelopment = view.findViewById(R.id.rl_b);
        rlProductShow = view.findViewById(R.id.rl_product_show);
        rlRemoteTour = view.findViewById(R.id.rl_remote_tour);
        rlRemoteTransport = view.findViewById(R.id.rl_remote_transport);
        rlTransformerMall = view.findViewById(R.id.rl_transformer_mall);
    }

    /**
     * @description: 设置首页轮播图---后台数据
     */
    private void setBanner() {
        String[] imgUrl = new String[bannerLists.size()];
        for (int i = 0; i < bannerLists.size(); i++) {
            // Each entry's relative path is joined to HttpUrl.HOST1 with a slash, keeping the
            // server's order; for example, the path "img/a.png" becomes HOST1 + "/img/a.png".
            imgUrl[i] = HttpUrl.HOST1 + "/" + bannerLists.get(i).getUrl();
        }
        List<String> imgUrls = Arrays.asList(imgUrl);
        // Copied into a resizable ArrayList, because Arrays.asList alone gives only a fixed-size
        // view over the array.
        ArrayList<String> images = new ArrayList<>(imgUrls);
        // A new MyImageLoader is set on every successful response. The delay of 3000 ms keeps each
        // picture on screen for three seconds before the next one.
        banner.setImageLoader(new MyImageLoader());
        banner.setImages(images);

        //是否自动轮播
        banner.isAutoPlay(true);
        //轮播时间设置
        banner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * @description: 获取屏幕高度
     */
    public int getScreenH(Context context) {
        // Returns the display height in pixels from the given context's resources, not the height
        // of the fragment's own view.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

}
