package com.priririx.amemori.contract;

/**
 * Event codes sent over the event bus. Each code must stay unique. They are not declared in
 * numeric order: 10004 comes before 10003, so check every value before adding 10012.
 */
public interface EventBusKey {
    /**
     * 切换首页
     */
    int JumpHome=10001;
    /**
     * 刷新新用户
     */
    int REQUEST_HOME_USERINFO=10002;
    /**
     * 跳转到历史
     */
    int REQUEST_JUMP_HISTORY=10004;
    /**
     * 刷新历史
     */
    int REQUEST_HISTORY=10003;
    /**
     * 退出登录刷新
     */
    int Logout_data=10005;
    /*
     * 关闭nft界面
     * */
    int REQUEST_CLOSE_NFT=10006;
    /**
     * 打开nft界面
     */
    int REQUEST_JUMP_NFT =10007;
    /**
     * 刷新nft pass
     */
    int NOTIFY_NFT_PASS = 10008;
    /**
     * 刷新金币
     */
    int NOTIFY_GOLD = 10009;
    /*
     *刷新消息未读
     * */
    int NEW_MESSAGE=10010;
    /**
     * 第一次修复跳详情页面 有一张图片的修复 点删除后，需要传过去删除当前详情 id
     */
    int REPAIR_DETAILS_DELETE=10011;
}
