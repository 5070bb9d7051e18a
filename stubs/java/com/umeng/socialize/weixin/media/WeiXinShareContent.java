// Stand-in for Umeng share's WeiXinShareContent (com.umeng.socialize.weixin.media): what to share to a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
