/*
 * Gathers the server addresses and REST endpoint URLs the app calls, all derived from a base URL
 * read once at class load. URL, the hosts and the privacy host come from system properties with
 * shipped defaults. DOMAIN appends the API prefix to URL, and every endpoint field and builder
 * method is DOMAIN plus a path. Fields are fixed when the class initializes, while the methods
 * build a query string from their arguments on each call. Some field values end in an open
 * parameter such as installTaskId=, so the caller appends the id.
 */
package com.garlarel.westernelectric.http;

public class HttpUrl {

    /**
     * Read once during class initialization, so changing the property later has no effect. It
     * should end with a slash, because PDF drops the last character and DOMAIN appends its path
     * without adding one.
     */
    public static final String URL = System.getProperty("westernelectric.url", "http://203.0.113.30:8080/");

    /**
     * Hosts that screens address directly, without a trailing "/". Like URL, each reads a setting
     * (a system property) whose default is the shipped address, so a run can point them elsewhere.
     */
    public static final String HOST1 = System.getProperty("westernelectric.host1", "http://203.0.113.1:8080");

    public static final String HOST10 = System.getProperty("westernelectric.host10", "http://203.0.113.10:8080");

    /**
     * A separate host with its own property on another port; it is not derived from URL, so
     * changing the base setting leaves it as it is.
     */
    public static final String PRIVACY_HOST = System.getProperty("westernelectric.privacyHost", "http://203.0.113.1:8082");

    public static final String PDF = URL.substring(0, URL.length() - 1);

    //接口根地址
    public static final String DOMAIN = URL + "xd/api/";

    /**
     * Every endpoint field is built from DOMAIN at class load, so with the default base, feedBack
     * is the base followed by xd/api/feedback/saveFeedback.
     */
    public static String feedBack = DOMAIN + "feedback/saveFeedback";

    public static String aboutUs = DOMAIN + "office/aboutUS";

    public static String monitorInfo = DOMAIN + "reference/getMonitorStandard";

    //登录地址
    public static String login = DOMAIN + "login/login";

    //banner 图
    public static String banner(String type) {
        // type is appended as given, so banner("2") yields DOMAIN followed by
        // image/getByType?type=2.
        return DOMAIN + "image/getByType?type=" + type;
    }

    public static String uploadSignature = DOMAIN + "installation/uploadImage";

    public static String saveRepairDate = DOMAIN + "goods/saveRepairDate";

    /**
     * Same path as getRepairsRecord but without a query; getRepairsRecord adds goodsId, pageNo and
     * pageSize to it.
     */
    public static String getGoodsRepair = DOMAIN + "goods/getGoodsRepair";

    //根据工器具id分页获取修理记录
    //       goodsId  工器具id
    //       pageNo  第几页
    //       pageSize  页长
    public static String getRepairsRecord(String goodsId, String pageNo, String pageSize) {
        // For goodsId 7, page 1 and size 10 this returns DOMAIN +
        // goods/getGoodsRepair?goodsId=7&pageNo=1&pageSize=10.
        return DOMAIN + "goods/getGoodsRepair?goodsId=" + goodsId +
                "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    //安装服务列表
    public static String getInstallServiceList(String userId, String pageNo, String pageSize) {
        return DOMAIN + "installation/getInstallationServiceList?userId=" + userId +
                "&pageNo=" + pageNo + "&pageSize=" + pageSize;

    }

    //查询安装任务某阶段的完成状态
    public static String getInstallState(String stage, String installTaskId) {
        // Same path as the listStageCompletionStatus field, here with stage and installTaskId
        // filled in, stage first.
        return DOMAIN + "installation/listStageCompletionStatus?stage=" + stage +
                "&installTaskId=" + installTaskId;
    }

    //获取安装服务详情   installationServiceId  安装服务id
    public static String getInstallServiceDetails = DOMAIN + "installation/getInstallationServiceInfo?installationServiceId=";

    //开始安装任务
    public static String startInstallTask = DOMAIN + "installation/startInstallTask?installTaskId=";

    //获取当前的工作日志
    public static String getInstallLog = DOMAIN + "installation/getInstallLog?installTaskId=";


    public static String recorderReference = DOMAIN + "reference/getCollisionRecordStandard";

    /**
     * Pairs with getInstallLog: this path saves an installation log, whereas the getInstallLog URL
     * ends in installTaskId= for the caller to complete.
     */
    public static String uploadLog = DOMAIN + "installation/saveInstallLog";

    public static String getTransportList(String status, String pageNo, String pageSize) {
        // A paged list filtered by status. All three arguments are strings, so the caller formats
        // the page numbers; for example, status 0, page 2 and size 20 give
        // ?status=0&pageNo=2&pageSize=20.
        return DOMAIN + "transport/getTransport?status=" + status +
                "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    //根据sn号查询该变压器的常规连续两日起始日期
    public static String getConventionalContinuous(String sn) {
        // sn is appended as given, and a null sn becomes the text null through concatenation.
        return DOMAIN + "reference/getRegularContinuousStandard?sn=" + sn;
    }

    //根据sn查询该变压器特殊两日起始日期
    public static String getSpecialContinuous(String sn) {
        return DOMAIN + "reference/getSpecialContinuousStandard?sn=" + sn;
    }

    //抢修资源获取 待审核模块
    public static String getResourceAllocation = DOMAIN + "installation/getResourceAllocation";

    //抢修资源审核 待审核模块
    public static String approvalEmergencyManagement = DOMAIN + "installation/examineResources";

    /**
     * Unlike the id-taking fields above, this field and the installation fields that follow end at
     * the path, so they carry no query of their own.
     */
    public static String getStateOfAllTables = DOMAIN + "installation/getStateOfAllTables";

    // 审核通过后点击确认抢修资源分配按钮
    public static String confirmResourceAllocation = DOMAIN + "installation/confirmResourceAllocation";

    //抢修人员点击信息信息按钮后的信息
    public static String getStateOfResourceAllocation = DOMAIN + "installation/getStateOfResourceAllocation";

    //获取 零部件信息（初始信息）
    public static String startComponentInfo = DOMAIN + "installation/startComponentInfo";

    //获取零部件详细信息
    public static String getComponentInfo = DOMAIN + "installation/getComponentInfo";

    //填写零部件到货情况（填写情况）
    public static String startArrivalsList = DOMAIN + "installation/startArrivalsList";

    //获取零部件到货清单
    public static String getArrivalsList = DOMAIN + "installation/getArrivalsList";

    //工器具安装接口
    public static String startToolPreparation = DOMAIN + "installation/startToolPreparation";

    //安装工器具工作记录
    public static String getToolPreparation = DOMAIN + "installation/getToolPreparation";

    //确定下一步安装步骤的接口
    public static String decisionInstallStage = DOMAIN + "installation/decisionInstallStage";

    //静放记录获取
    public static String getStaticPlayback = DOMAIN + "installation/getStaticPlayback";

    //决定当前的安装记录
    public static String decideCurrentInstallLog = DOMAIN + "installation/decideCurrentInstallLog";

    //决定上一条安装记录
    public static String decidePreviousInstallLog = DOMAIN + "installation/decidePreviousInstallLog";

    //工作终止原因
    public static String getStoppingReason = DOMAIN + "installation/getStoppingReason";

    //报告部分 ->抢修状态
    public static String startCarryTools = DOMAIN + "installation/startCarryTools";

    //报告部分 -> 信息接口
    public static String getReport = DOMAIN + "installation/getReport";

    //油化试验抢修任务进行状态
    public static String startOilTestRecord = DOMAIN + "installation/startOilTestRecord";

    //滤油、抽真空、储油记录、静放记录等 接口
    public static String getOilTestRecord = DOMAIN + "installation/getOilTestRecord";


    //开始安装阶段
    public static String startInstallStage = DOMAIN + "installation/startInstallStage";

    //上传安装阶段数据
    public static String uploadPhoto = DOMAIN + "installation/saveInstallStageData";

    //查看当前消息列表的接口
    public static String getMessage = DOMAIN + "msg/getMagList";

    //查看当前的工作进展
    public static String listStageCompletionStatus = DOMAIN + "installation/listStageCompletionStatus";

    //工作检查的状态标志
    public static String startWorkInspection = DOMAIN + "installation/startWorkInspection";

    //获取 工作检查记录
    public static String getWorkInspection = DOMAIN + "installation/getWorkInspection";

    // 抢修资源重新分配的接口
    public static String submitResourceAllocation = DOMAIN + "installation/submitResourceAllocation";

    //商城商品列表
    public static String getProductList = DOMAIN + "msg/getProductList";

    //商城商品详情
    public static String getProductDetails = DOMAIN + "msg/getProductById";

    //高级分析事件列表
    public static String getAnalysisEvent = DOMAIN + "analysis/getAnalysisEvent";

    //套管在线监测数据
    public static String getCasingData = DOMAIN + "powerStation/getCasingData";

    //冷却设备数据
    public static String getCoolingData = DOMAIN + "powerStation/getCoolingData";

    //运输GPS信息
    public static String getGpsData = DOMAIN + "transport/getGpsDataBySn";

}
