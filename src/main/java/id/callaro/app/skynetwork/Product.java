/*
 * Plain data holder for one product row: code, name, contents, pv and the two prices hd and hk,
 * plus index, count and status; each field is a private int or String with a getter and setter
 * that do no checks, so any value, including null strings or negative counts, is stored as given.
 */
package id.callaro.app.skynetwork;

/**
 * One product of the catalogue with its prices for a region, and the count and detail status that
 * the price list keeps for it.
 */
public class Product {
    private int index;
    private String kode;
    private String nama;
    private String isi;
    /**
     * pv, hd and hk are whole numbers, so prices carry no fraction.
     */
    private int pv;
    private int hd;
    private int hk;
    /**
     * Zero on a new instance; the price-list tests read a count of 0 as nothing chosen.
     */
    private int count;
    private int status;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public int getHk() {
        return hk;
    }

    public void setHk(int hk) {
        this.hk = hk;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
