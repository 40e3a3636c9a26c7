/*
 * Process-wide holder of device and app info: one eagerly created instance whose public mutable
 * fields are written by DeviceCollector and read elsewhere, with no synchronization. Only the
 * brand sits behind a getter and setter.
 */
package com.lorvatec.monitor.imp;

/**
 * 设备及应用的基础信息，由DeviceCollector填写
 */
public final class DeviceInfo2 {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE as the only object of this class.
     */
    private DeviceInfo2() {
    }

    // 系统名称、设备ID、MAC、IMSI、账户id、序列号
    public String sn;
    public String di;
    public String mac;
    public String imsi;
    public String aid;
    public String snr;
    // 设备型号、系统版本、是否root
    public String dm;
    public String sv;
    public String ij;
    // 应用包名、应用名称、渠道、appKey、应用更新信息、应用版本、API级别、运营商、手机号
    public String apn;
    public String an;
    public String ac;
    public String ak;
    public String aui;
    public String av;
    public String apil;
    public String mo;
    public String pn;
    // IP地址、蓝牙MAC、分辨率、SFS、时区、设备宽度/长度/高度
    public String ims;
    public String bmac;
    public String res;
    public String sfs;
    public String tz;
    public String sa;
    public String sl;
    public String sh;
    // 运营商编号、运营商名称、网络制式
    public String mpn;
    public String noc;
    public String non;
    // 服务是否运行及运行内容
    public int sir;
    public String sirdes;
    // ETDM中的硬件及系统构建信息
    public String am;
    public String as;
    public String bi;
    public String bd;
    public String bpt;
    public String bde;
    public String bb;
    public String bbl;
    public String bhw;
    public String bsa;
    public String bsas;
    public String bsass;
    public String bte;
    public String bts;
    public String bfp;
    public String brv;
    public String bir;
    public String bbo;
    public String bsp;
    public String bsi;
    public String bpsi;
    public String bc;

    // 设备品牌
    private String db;

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }
}
