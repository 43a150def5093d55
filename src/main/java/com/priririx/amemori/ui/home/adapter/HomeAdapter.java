/*
 * Binds home feed entries to a BaseQuickAdapter row that shows either a looping video or an image,
 * followed by a title, a remark and a fixed button label. Both media kinds are sized to half the
 * screen width, with a height that keeps the item's width-to-height ratio. Types other than
 * "video" and "image" skip the media setup and only set the texts.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.HomeDataBean;
import com.priririx.amemori.view.MyVideoView;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeDataBean, BaseViewHolder> {

    public HomeAdapter(@Nullable List<HomeDataBean> data) {
        super(R.layout.item_recyclerview_home, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean item) {

        switch (item.getType()){
            case "video":

                helper.getView(R.id.hmadapter_item_img).setVisibility(View.GONE);
                helper.getView(R.id.hmadapter_item_video).setVisibility(View.VISIBLE);
                int originalWidth = (int) item.getWidth();
                int originalHeight = (int)item.getHeight();
                int screenWidth = getScreenWidth(getContext());

                MyVideoView itemVideo = helper.getView(R.id.hmadapter_item_video);
                // Width is half the screen; height is the screen width divided by the aspect
                // ratio, then halved, so a 1000x500 item on a 1080-pixel screen gets 540 by 270.
                itemVideo.setVideoWidthHeight(screenWidth / 2,(int)(screenWidth / ((float) originalWidth/originalHeight)) / 2);
                itemVideo.setVideoPath(item.getOriginalIconImg());
                itemVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Clears the view's background once the first frame renders, so any
                        // placeholder background stays visible until then.
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                switch (what){
                                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                        itemVideo.setBackground(null);
                                        break;
                                }
                                return true;
                            }
                        });
                        // Playback loops and starts as soon as the source is prepared, with no
                        // user action.
                        mp.setLooping(true);
                        mp.start();
                    }
                });



                break;
            case "image":
                helper.getView(R.id.hmadapter_item_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.hmadapter_item_video).setVisibility(View.GONE);
                int originalWidth2 = (int) item.getWidth();
                int originalHeight2 = (int)item.getHeight();
                int screenWidth2 = getScreenWidth(getContext());

                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.hmadapter_item_img).getLayoutParams();
                // Same sizing as the video branch, applied through the image view's layout params
                // before Glide loads into it.
                layoutParams.height = (int)(screenWidth2 / ((float) originalWidth2/originalHeight2)) / 2;
                layoutParams.width = screenWidth2 / 2;
                helper.getView(R.id.hmadapter_item_img).setLayoutParams(layoutParams);

                Glide.with(getContext()).load(item.getOriginalIconImg()).into((ImageView)helper.getView(R.id.hmadapter_item_img));
                break;
        }

        helper.setText(R.id.hmadapter_item_title,item.getSystemImgType());
        helper.setText(R.id.hmadapter_item_content,item.getRemark());
        helper.setText(R.id.hmadapter_item_btn_txt,getContext().getResources().getText(R.string.hmadapter_item_btn_string));

    }




    /**
     * Returns the display width in pixels from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
