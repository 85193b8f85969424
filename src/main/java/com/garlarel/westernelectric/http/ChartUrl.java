/*
 * Builds HTML iframe markup that embeds one panel of a chart dashboard served on port 4002, with
 * one static method per monitoring topic and per day, month or year view. Every method joins a
 * host, a fixed dashboard path and the same query tail: orgId=1, the light theme, the caller's
 * panelId, the from and to range, and the device's sn as var-sn. The casing and partial-discharge
 * methods also pass td as var-td. The class keeps no state beyond one host constant, so the
 * methods are independent and may be called in any order. Arguments are joined by plain string
 * concatenation, so a null argument appears in the URL as the text null.
 */
package com.garlarel.westernelectric.http;

public class ChartUrl {

    /**
     * Host for the methods that use it, and it already carries the port, so those methods append
     * the dashboard path straight after it. The methods that write their host as a literal add
     * :4002 themselves, so the two groups reach the same port on different hosts.
     */
    private static final String CHART_URL="203.0.113.10:4002";
    //日曲线
    public static String setDate(String sn,String startTimestamp,String endTimestamp,String panelId){
        // The iframe is sized to fill its container at 100% width and height. For example, sn A1,
        // from 100, to 200 and panelId 2 give a src ending in
        // ?orgId=1&theme=light&panelId=2&from=100&to=200&var-sn=A1. The from and to values pass
        // through unchanged, so the caller picks their format.
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/S3ys72dik/you-zhong-qi-ti-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //月曲线
    public static String setMonth(String sn,String startTimestamp,String endTimestamp,String panelId){
        // Uses the same host, port and query as setDate, and only the dashboard path differs; the
        // time range is whatever the caller passes, since no span is computed here.
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/ITNuVhdiz/you-zhong-qi-ti-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //年曲线
    public static String setYear(String sn,String startTimestamp,String endTimestamp,String panelId){
        // Also uses the literal host; like the other day, month and year builders it does no
        // checking of the range, so a from later than to is passed through as is.
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/vUV6dhOiz/you-zhong-qi-ti-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //智能测温日曲线
    public static String setIntelligentDate(String sn,String startTimestamp,String endTimestamp,String panelId){
        // First of the builders that take their host from CHART_URL, so moving these charts to
        // another server needs only that constant, while each literal-host builder must be edited
        // on its own.
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/t0QfL2Oiz/zhi-neng-ce-wen-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //智能测温月曲线
    public static String setIntelligentMonth(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/JPS6shdik/zhi-neng-ce-wen-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //智能测温年曲线
    public static String setIntelligentYear(String sn,String startTimestamp,String endTimestamp,String panelId){
        // Has the same query tail as the day and month temperature variants above; the three
        // temperature builders differ only in dashboard path.
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/s-Omlhdik/zhi-neng-ce-wen-nian-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //套管检测日曲线
    public static String setCasingDielectricLossDate(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        // Adds td after sn, so td 3 with sn A1 ends the query in &var-sn=A1&var-td=3. This and the
        // other casing and partial-discharge builders take five arguments and use the literal
        // host.
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/Qtz7aaOik/tao-guan-jian-ce-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";

    }
    //套管检测月曲线
    public static String setCasingDielectricLossMonth(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/cyrNLadik/tao-guan-jian-ce-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //套管检测年曲线
    public static String setCasingDielectricLossYear(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/Dk0AY-Oik/tao-guan-jian-ce-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }


    //局部放电日曲线
    public static String setPartialDate(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        // Has the same five-argument shape and query tail as the casing builders, including
        // var-td; only the dashboard paths differ across the three partial-discharge views.
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/CpuOyaOmz/ju-bu-fang-dian-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //局部放电月曲线
    public static String setPartialMonth(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/mrihy-Oiz/ju-bu-fang-dian-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //局部放电年曲线
    public static String setPartialYear(String sn,String startTimestamp,String endTimestamp,String panelId,String td){
        return "<iframe src=\"http://"+"203.0.113.20"+":4002/d-solo/o8K8s-Omk/ju-bu-fang-dian-nian-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"&var-td="+td+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }


    //碰撞记录
    public static String setAcceleration(String sn,String startTimestamp,String endTimestamp,String panelId){
        // Back on CHART_URL with four arguments and no td; this collision-record builder and the
        // monitoring-information builder below share the common query tail.
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/ui4xOaOik/chong-zhuang-yi-ji-lu"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";


    }
    //监测信息
    public static String setMonitor(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/BFGkbadmk/jian-ce-xin-xi"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";

    }

    //连续两日
    //常规日曲线
    public static String setConventionalDate(String sn,String startTimestamp,String endTimestamp,String panelId){
        // The conventional and special groups of day, month and year builders all use CHART_URL
        // and the four-argument query; the two methods for each time scale differ only in
        // dashboard path.
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/gHuHA2diz/chang-gui-lian-xu-liang-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //常规月曲线
    public static String setConventionalMonth(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/7h2tJ2dmz/chang-gui-lian-xu-liang-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //常规年曲线
    public static String setConventionalYear(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/QpjRxhOmk/chang-gui-lian-xu-liang-nian-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }

    //特殊日曲线
    public static String setSpecialDate(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/cCeob2Oiz/te-shu-lian-xu-liang-ri-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //特殊月曲线
    public static String setSpecialMonth(String sn,String startTimestamp,String endTimestamp,String panelId){
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/t8CfahOmk/te-shu-lian-xu-liang-yue-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }
    //特殊年曲线
    public static String setSpecialYear(String sn,String startTimestamp,String endTimestamp,String panelId){
        // Last builder; like every method here, it returns complete markup made of one opening and
        // one closing iframe tag and nothing else.
        return "<iframe src=\"http://"+CHART_URL+"/d-solo/a--Lf2Oik/te-shu-lian-xu-liang-nian-xian"
                +"?orgId=1&theme=light&panelId="+panelId+"&from="+startTimestamp+"&to="+endTimestamp+"&var-sn="+sn+"\"frameborder=\"0\" width=\"100%\" height=\"100%\">"
                + "</iframe>";
    }



}
