/*
 * A mutable bean that holds one account's properties as private fields, each with a plain getter
 * and setter and no validation, conversion or side effects. Ids, amounts and the is-prefixed
 * fields are int, so unset ones read as 0. Text fields, including coordinates, are String and read
 * as null until set. Four fields (pin, kota, token, gtalk) are typed Object and take any value.
 */
package com.bm.main.ftl.models;

public class AccountModel {
    private String keterangan;
    private String rt;
    private String kotaRegional;
    private String alamatPemilik;
    private String lastActive;
    private String rw;
    /**
     * Kept as text, like longitude, so a caller must parse it before any numeric use and must
     * handle null when it was never set.
     */
    private String latitude;
    private String idOutlet;
    private String norekAn;
    private String notelpPemilik;
    /**
     * Stored as an int, not a boolean, so any int is accepted; the class itself gives no meaning
     * to particular values.
     */
    private int isActive;
    private String upline;
    private int isNeedDataCompletion;
    /**
     * A whole-number int amount; its range is that of int, and setting it is never checked against
     * minimumBalance.
     */
    private int balance;
    /**
     * Typed Object, so a caller must check or cast the runtime type of whatever was stored.
     */
    private Object pin;
    private String ym;
    private int idGroup;
    private int minimumBalance;
    private String namaBank;
    private String notelpOutlet;
    private int jenisStruk;
    private int isNotelpActive;
    private String namaPemilik;
    private int idPropinsi;
    private int idKota;
    private String email;
    private int idSegmentasi;
    private String longitude;
    /**
     * Held as a plain string; this class enforces no format on it.
     */
    private String tanggalRegistrasi;
    /**
     * Typed Object, unlike the int idKota beside it, so the two are never kept in step by this
     * class.
     */
    private Object kota;
    private String noKtp;
    private String ip;
    private String nomorWhatsappOutlet;
    private int idKecamatan;
    private String alamatOutlet;
    private String namaIbuKandung;
    /**
     * Typed Object, so any value, including null, can be stored and read back unchanged.
     */
    private Object token;
    private int biayaAktifasi;
    private int idSettingKomisi;
    private String tglLahir;
    private Object gtalk;
    private int idKelurahan;
    private String norek;
    private int isRegional;
    private String kodePos;
    private String namaOutlet;
    private int idTipeOutlet;
    private String tanggalAktifasi;

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getKotaRegional() {
        return kotaRegional;
    }

    public void setKotaRegional(String kotaRegional) {
        this.kotaRegional = kotaRegional;
    }

    public String getAlamatPemilik() {
        return alamatPemilik;
    }

    public void setAlamatPemilik(String alamatPemilik) {
        this.alamatPemilik = alamatPemilik;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public String getRw() {
        return rw;
    }

    public void setRw(String rw) {
        this.rw = rw;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getNorekAn() {
        return norekAn;
    }

    public void setNorekAn(String norekAn) {
        this.norekAn = norekAn;
    }

    public String getNotelpPemilik() {
        return notelpPemilik;
    }

    public void setNotelpPemilik(String notelpPemilik) {
        this.notelpPemilik = notelpPemilik;
    }

    /**
     * Returns 0 both when set to 0 and when never set; a caller cannot tell the two cases apart.
     */
    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getUpline() {
        return upline;
    }

    public void setUpline(String upline) {
        this.upline = upline;
    }

    public int getIsNeedDataCompletion() {
        return isNeedDataCompletion;
    }

    public void setIsNeedDataCompletion(int isNeedDataCompletion) {
        this.isNeedDataCompletion = isNeedDataCompletion;
    }

    /**
     * Reads 0 until setBalance is called, which looks the same as a real zero balance.
     */
    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * Returns the stored reference itself, so a mutable object set here can be changed through any
     * holder of it.
     */
    public Object getPin() {
        return pin;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;

    }

    public int getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    /**
     * There is no ordering rule between this value and balance, so a caller comparing them must do
     * that check itself.
     */
    public int getMinimumBalance() {
        return minimumBalance;
    }

    public void setMinimumBalance(int minimumBalance) {
        this.minimumBalance = minimumBalance;
    }

    public String getNamaBank() {
        return namaBank;
    }

    public void setNamaBank(String namaBank) {
        this.namaBank = namaBank;
    }

    public String getNotelpOutlet() {
        return notelpOutlet;
    }

    public void setNotelpOutlet(String notelpOutlet) {
        this.notelpOutlet = notelpOutlet;
    }

    public int getJenisStruk() {
        return jenisStruk;
    }

    public void setJenisStruk(int jenisStruk) {
        this.jenisStruk = jenisStruk;
    }

    public int getIsNotelpActive() {
        return isNotelpActive;
    }

    public void setIsNotelpActive(int isNotelpActive) {
        this.isNotelpActive = isNotelpActive;
    }

    public String getNamaPemilik() {
        return namaPemilik;
    }

    public void setNamaPemilik(String namaPemilik) {
        this.namaPemilik = namaPemilik;
    }

    public int getIdPropinsi() {
        return idPropinsi;
    }

    public void setIdPropinsi(int idPropinsi) {
        this.idPropinsi = idPropinsi;
    }

    public int getIdKota() {
        return idKota;
    }

    public void setIdKota(int idKota) {
        this.idKota = idKota;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIdSegmentasi() {
        return idSegmentasi;
    }

    public void setIdSegmentasi(int idSegmentasi) {
        this.idSegmentasi = idSegmentasi;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTanggalRegistrasi() {
        return tanggalRegistrasi;
    }

    public void setTanggalRegistrasi(String tanggalRegistrasi) {
        this.tanggalRegistrasi = tanggalRegistrasi;
    }

    /**
     * Returns whatever object was last set; a caller expecting a String or a number must check the
     * type first.
     */
    public Object getKota() {
        return kota;
    }

    public void setKota(Object kota) {
        this.kota = kota;
    }

    public String getNoKtp() {
        return noKtp;
    }

    public void setNoKtp(String noKtp) {
        this.noKtp = noKtp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNomorWhatsappOutlet() {
        return nomorWhatsappOutlet;
    }

    public void setNomorWhatsappOutlet(String nomorWhatsappOutlet) {
        this.nomorWhatsappOutlet = nomorWhatsappOutlet;
    }

    public int getIdKecamatan() {
        return idKecamatan;
    }

    public void setIdKecamatan(int idKecamatan) {
        this.idKecamatan = idKecamatan;
    }

    public String getAlamatOutlet() {
        return alamatOutlet;
    }

    public void setAlamatOutlet(String alamatOutlet) {
        this.alamatOutlet = alamatOutlet;
    }

    public String getNamaIbuKandung() {
        return namaIbuKandung;
    }

    public void setNamaIbuKandung(String namaIbuKandung) {
        this.namaIbuKandung = namaIbuKandung;
    }

    /**
     * Returns the exact reference given to setToken, with no copy or conversion.
     */
    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public int getBiayaAktifasi() {
        return biayaAktifasi;
    }

    public void setBiayaAktifasi(int biayaAktifasi) {
        this.biayaAktifasi = biayaAktifasi;
    }

    public int getIdSettingKomisi() {
        return idSettingKomisi;
    }

    public void setIdSettingKomisi(int idSettingKomisi) {
        this.idSettingKomisi = idSettingKomisi;
    }

    public String getTglLahir() {
        return tglLahir;
    }

    public void setTglLahir(String tglLahir) {
        this.tglLahir = tglLahir;
    }

    /**
     * Returns whatever was last passed to setGtalk, or null if it was never set.
     */
    public Object getGtalk() {
        return gtalk;
    }

    public void setGtalk(Object gtalk) {
        this.gtalk = gtalk;
    }

    public int getIdKelurahan() {
        return idKelurahan;
    }

    public void setIdKelurahan(int idKelurahan) {
        this.idKelurahan = idKelurahan;
    }

    public String getNorek() {
        return norek;
    }

    public void setNorek(String norek) {
        this.norek = norek;
    }

    public int getIsRegional() {
        return isRegional;
    }

    /**
     * Takes any int; values outside what callers expect are stored as given.
     */
    public void setIsRegional(int isRegional) {
        this.isRegional = isRegional;
    }

    public String getKodePos() {
        return kodePos;
    }

    public void setKodePos(String kodePos) {
        this.kodePos = kodePos;
    }

    public String getNamaOutlet() {
        return namaOutlet;
    }

    public void setNamaOutlet(String namaOutlet) {
        this.namaOutlet = namaOutlet;
    }

    /**
     * Defaults to 0, like every other int id here, until the setter runs.
     */
    public int getIdTipeOutlet() {
        return idTipeOutlet;
    }

    public void setIdTipeOutlet(int idTipeOutlet) {
        this.idTipeOutlet = idTipeOutlet;
    }

    public String getTanggalAktifasi() {
        return tanggalAktifasi;
    }

    /**
     * Stored as given; no parsing or format check happens, so callers must read and validate the
     * text themselves.
     */
    public void setTanggalAktifasi(String tanggalAktifasi) {
        this.tanggalAktifasi = tanggalAktifasi;
    }
}
