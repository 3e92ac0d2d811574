package com.galvirel.jakechen.finance.global;

import android.os.Environment;

/**
 * 全局配置: 服务器地址, 网页地址, 图片目录, 屏幕宽高
 */
public class AppConfig {

    /** 服务器 (本机上的后台) */
    public static final String HOST = "http://127.0.0.1:18641/";
    /** 接口地址, 所有请求都POST到这里 */
    public static final String API_URL = HOST + "appapi3/index.php";
    /** 网站根地址, 接口返回的相对url拼在后面 */
    public static final String IMA_PATH = HOST;
    /** 版本检查: 接口 action=index, method=version */
    public static final String VERSION_URL = API_URL;

    /** 注册协议 */
    public static final String REGISTER_CONTRACT_URL = HOST + "appapi3/register_contract.html";
    /** 常见问题 */
    public static final String QUESTION_PATH = HOST + "appapi3/question.html";
    /** 安全保障 */
    public static final String HTML_SECURITY = HOST + "appapi3/security.html";
    /** 操作指南 */
    public static final String caozuozhinanUrl = HOST + "appapi3/caozuozhinan.html";
    /** 合作伙伴 */
    public static final String huobanUrl = HOST + "appapi3/huoban.html";
    /** 平台介绍 */
    public static final String pintaiUrl = HOST + "appapi3/pintai.html";

    /** 图片存储目录, 以"/"结尾 */
    public static final String FILE_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/finance/";

    /** 屏幕宽高(px), IndexActivity启动时赋值 */
    public static int PW;
    public static int PH;
}
