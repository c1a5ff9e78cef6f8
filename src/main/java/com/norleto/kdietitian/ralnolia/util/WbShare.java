/*
 * Shares a screenshot of a chosen view to QQ, Weibo or WeChat. Calling showShareDialog stores the
 * view and opens a ShareDialog. When the user picks a target, the dialog calls back into onShare,
 * which captures the view through Screenshot on the path that target needs. QQ gets an image file
 * path, while Weibo and WeChat get a Bitmap. Each capture's success callback hands the image to
 * that platform's SDK, and capture errors are reported through Errors.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.tencent.TencentHelper;
import com.norleto.kdietitian.ralnolia.widget.ShareDialog;
import com.norleto.kdietitian.ralnolia.wxapi.WXConstants;
import com.norleto.kdietitian.ralnolia.wxapi.WXUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class WbShare implements ShareDialog.OnShareCallback {
  private Activity activity;
  /**
   * Holds the view to capture. It is set by showShareDialog before the dialog opens and read
   * later, when the dialog reports the user's choice.
   */
  private View shareView;
  private ShareDialog shareDialog;

  private WbShare(Activity activity) {
    this.activity = activity;
    init();
  }

  private void init() {
    // The dialog is built once per instance with this object as its callback, so every choice made
    // in it comes back through onShare.
    shareDialog = ShareDialog.create(activity, this);
  }

  public static WbShare create(Activity activity) {
    return new WbShare(activity);
  }

  public void showShareDialog() {
    // The decor view is the window's root, so this default captures the whole visible window.
    showShareDialog(activity.getWindow().getDecorView());
  }

  public void showShareDialog(View shareView) {
    this.shareView = shareView;
    shareDialog.show();
  }

  @Override
  public void onShare(ShareDialog.Type type) {
    // The view comes from the field rather than a parameter, because the dialog callback only
    // carries the chosen type.
    share(type, shareView);
  }

  private void share(ShareDialog.Type type, View shareView) {
    // This guards against a choice being reported with no view stored; it logs and shares nothing.
    if (shareView == null) {
      Log.e("WbShare", "share: no specified view to share");
      return;
    }
    // Any type not listed here falls through without an action.
    switch (type) {
      case QQ_FRIENDS:
        shareToQQ(shareView);
        break;
      case WEI_BO:
        shareToWeibo(shareView);
        break;
      case WX_FRIENDS:
        shareToWeChatSession(shareView);
        break;
      case WX_MOMENTS:
        shareToWeChatTimeline(shareView);
        break;
    }
  }

  public void destroy() {
    activity = null;
  }

  private void shareToQQ(View rootView) {
    // QQ's local-image share needs a path on disk, so this target captures to a File. The
    // activity's simple class name is passed as the second argument.
    Screenshot.getInstance().captureAsFile(
        rootView,
        activity.getClass().getSimpleName(),
        new Screenshot.OnCaptured<File>() {
          @Override
          public void onCaptured(File screenshot) {
            // This runs after the capture finishes and reads the activity field at that moment,
            // not at the time of the request.
            shareToQQ(activity, screenshot);
          }
        },
        new Screenshot.OnError() {
          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            Errors.error(e.toString());
          }
        }
    );
  }

  private void shareToWeChatSession(View rootView) {
    // Both WeChat targets need a Bitmap, so they capture in memory and differ only in the scene
    // passed further down.
    Screenshot.getInstance().captureAsBitmap(
        rootView,
        new Screenshot.OnCaptured<Bitmap>() {
          @Override
          public void onCaptured(Bitmap screenshot) {
            shareToWeChatSession(screenshot);
          }
        },
        new Screenshot.OnError() {
          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            Errors.error(e.toString());
          }
        }
    );
  }

  private void shareToWeChatTimeline(View rootView) {
    Screenshot.getInstance().captureAsBitmap(
        rootView,
        new Screenshot.OnCaptured<Bitmap>() {
          @Override
          public void onCaptured(Bitmap screenshot) {
            shareToWeChatTimeline(screenshot);
          }
        },
        new Screenshot.OnError() {
          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            Errors.error(e.toString());
          }
        }
    );
  }

  private void shareToWeibo(View rootView) {
    Screenshot.getInstance().captureAsBitmap(
        rootView,
        new Screenshot.OnCaptured<Bitmap>() {
          @Override
          public void onCaptured(Bitmap screenshot) {
            shareToWeibo(activity, screenshot);
          }
        },
        new Screenshot.OnError() {
          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            Errors.error(e.toString());
          }
        }
    );
  }

  private void shareToQQ(Activity activity, File screenshot) {
    Bundle params = new Bundle();
    // request type 5: local image share
    params.putInt("req_type", 5);
    // The SDK is given the absolute path of the file the capture produced.
    params.putString("imageLocalUrl", screenshot.getAbsolutePath());
    TencentHelper.getTencentInstance().shareToQQ(activity, params, TencentHelper.getDefaultIUiListener());
  }


  private void shareToWeibo(Activity activity, Bitmap screenshot) {
    WbShareHandler shareHandler = new WbShareHandler(activity);
    // The app is registered with the handler before shareMessage is called on it.
    shareHandler.registerApp();

    WeiboMultiMessage message = new WeiboMultiMessage();
    ImageObject imgObj = new ImageObject();
    imgObj.setImageObject(screenshot);
    message.imageObject = imgObj;

    shareHandler.shareMessage(message, false);
  }

  private void shareToWeChatSession(Bitmap screenshot) {
    shareToWeChat(screenshot, SendMessageToWX.Req.WXSceneSession);
  }

  private void shareToWeChatTimeline(Bitmap screenshot) {
    shareToWeChat(screenshot, SendMessageToWX.Req.WXSceneTimeline);
  }

  private void shareToWeChat(Bitmap screenshot, int scene) {
    WXImageObject wxImgObj = new WXImageObject(screenshot);
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = wxImgObj;

    // The thumbnail is a tenth of each side by integer division, so a 1080x1920 capture gives
    // 108x192. It must be made before recycle, which frees the full bitmap's pixels.
    Bitmap thumb = Bitmap.createScaledBitmap(screenshot,
        screenshot.getWidth() / 10,
        screenshot.getHeight() / 10,
        true);
    screenshot.recycle();
    // The scaled copy is encoded into the message's thumbnail bytes.
    message.thumbData = WXUtils.bmpToByteArray(thumb, true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction id is the hex identity hash of the bitmap object. This stays readable after
    // recycle because identity does not depend on pixel data.
    req.transaction = Integer.toHexString(System.identityHashCode(screenshot));
    req.message = message;
    req.scene = scene;
    // The request is sent through the shared WeChat API instance, with the scene chosen by the
    // caller.
    WXConstants.getApi().sendReq(req);
  }
}
