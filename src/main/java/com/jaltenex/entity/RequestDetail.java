/*
 * Data holder for one record. Gson fills its fields from JSON using the key named on each field,
 * and @Parcel lets RequestDetail$$Parcelable carry it through an Android Parcel. The wrapper reads
 * and writes the package-private fields directly and creates instances with the implicit
 * no-argument constructor. The fields must therefore stay visible within the package, and a
 * no-argument constructor must remain. Getters and setters pass values through unchanged, with no
 * checks.
 */
package com.jaltenex.entity;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Any field added here must also be handled by the wrapper, at the same position in both its write
 * and its read.
 */
@Parcel
public class RequestDetail {
	/**
	 * Each key equals its field name; the annotation fixes the JSON key, so renaming a Java field
	 * does not change what Gson reads or writes.
	 */
	@SerializedName("no")
	int no;
	@SerializedName("nopol")
	String nopol;
	@SerializedName("jenis")
	String jenis;
	@SerializedName("merek")
	String merek;
	@SerializedName("tipe")
	String tipe;
	@SerializedName("tahun")
	String tahun;
	@SerializedName("warna")
	String warna;
	@SerializedName("tempo")
	String tempo;
	@SerializedName("pajak")
	String pajak;
	@SerializedName("dendapajak")
	String dendapajak;
	@SerializedName("jasaraharja")
	String jasaraharja;
	@SerializedName("wilayah")
	String wilayah;
	@SerializedName("dendajasaraharja")
	String dendajasaraharja;
	@SerializedName("baliknama")
	String baliknama;
	@SerializedName("rubahbentuk")
	String rubahbentuk;
	@SerializedName("owner")
	String owner;
	@SerializedName("alamat")
	String alamat;
	@SerializedName("rangka")
	String rangka;
	@SerializedName("mesin")
	String mesin;
	@SerializedName("bpkb")
	String bpkb;
	@SerializedName("cc")
	String cc;
	@SerializedName("tempostnk")
	String tempostnk;
	@SerializedName("jual")
	String jual;
	@SerializedName("tempostring")
	String tempostring;
	@SerializedName("tempostnkstring")
	String tempostnkstring;
	@SerializedName("bahanbakar")
	String bahanbakar;
	@SerializedName("lastupdate")
	String lastupdate;
	@SerializedName("captcha")
	String captcha;
	@SerializedName("cookiesession")
	String cookiesession;
	@SerializedName("cookieyify")
	String cookieyify;
	@SerializedName("formyify")
	String formyify;
	@SerializedName("done")
	String done;
	@SerializedName("session")
	String session;
	
	/**
	 * Returns 0 when no was never set, either by Gson or by setNo.
	 */
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public String getNopol() {
		return nopol;
	}
	/**
	 * Setters store the value as given, null included. Changes made before the wrapper's
	 * writeToParcel runs are the values that get written.
	 */
	public void setNopol(String nopol) {
		this.nopol = nopol;
	}
	public String getJenis() {
		return jenis;
	}
	public void setJenis(String jenis) {
		this.jenis = jenis;
	}
	public String getMerek() {
		return merek;
	}
	public void setMerek(String merek) {
		this.merek = merek;
	}
	public String getTipe() {
		return tipe;
	}
	public void setTipe(String tipe) {
		this.tipe = tipe;
	}
	public String getTahun() {
		return tahun;
	}
	public void setTahun(String tahun) {
		this.tahun = tahun;
	}
	public String getWarna() {
		return warna;
	}
	public void setWarna(String warna) {
		this.warna = warna;
	}
	public String getTempo() {
		return tempo;
	}
	public void setTempo(String tempo) {
		this.tempo = tempo;
	}
	public String getPajak() {
		return pajak;
	}
	public void setPajak(String pajak) {
		this.pajak = pajak;
	}
	public String getDendapajak() {
		return dendapajak;
	}
	public void setDendapajak(String dendapajak) {
		this.dendapajak = dendapajak;
	}
	public String getJasaraharja() {
		return jasaraharja;
	}
	public void setJasaraharja(String jasaraharja) {
		this.jasaraharja = jasaraharja;
	}
	public String getWilayah() {
		return wilayah;
	}
	public void setWilayah(String wilayah) {
		this.wilayah = wilayah;
	}
	public String getDendajasaraharja() {
		return dendajasaraharja;
	}
	public void setDendajasaraharja(String dendajasaraharja) {
		this.dendajasaraharja = dendajasaraharja;
	}
	public String getBaliknama() {
		return baliknama;
	}
	public void setBaliknama(String baliknama) {
		this.baliknama = baliknama;
	}
	public String getRubahbentuk() {
		return rubahbentuk;
	}
	public void setRubahbentuk(String rubahbentuk) {
		this.rubahbentuk = rubahbentuk;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getAlamat() {
		return alamat;
	}
	public void setAlamat(String alamat) {
		this.alamat = alamat;
	}
	public String getRangka() {
		return rangka;
	}
	public void setRangka(String rangka) {
		this.rangka = rangka;
	}
	public String getMesin() {
		return mesin;
	}
	public void setMesin(String mesin) {
		this.mesin = mesin;
	}
	public String getBpkb() {
		return bpkb;
	}
	public void setBpkb(String bpkb) {
		this.bpkb = bpkb;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getTempostnk() {
		return tempostnk;
	}
	public void setTempostnk(String tempostnk) {
		this.tempostnk = tempostnk;
	}
	public String getJual() {
		return jual;
	}
	public void setJual(String jual) {
		this.jual = jual;
	}
	public String getTempostring() {
		return tempostring;
	}
	public void setTempostring(String tempostring) {
		this.tempostring = tempostring;
	}
	public String getTempostnkstring() {
		return tempostnkstring;
	}
	public void setTempostnkstring(String tempostnkstring) {
		this.tempostnkstring = tempostnkstring;
	}
	public String getBahanbakar() {
		return bahanbakar;
	}
	public void setBahanbakar(String bahanbakar) {
		this.bahanbakar = bahanbakar;
	}
	/**
	 * Returned exactly as Gson or a setter stored it, with no parsing or formatting.
	 */
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	public String getCaptcha() {
		return captcha;
	}
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
	public String getCookiesession() {
		return cookiesession;
	}
	public void setCookiesession(String cookiesession) {
		this.cookiesession = cookiesession;
	}
	public String getCookieyify() {
		return cookieyify;
	}
	public void setCookieyify(String cookieyify) {
		this.cookieyify = cookieyify;
	}
	public String getFormyify() {
		return formyify;
	}
	public void setFormyify(String formyify) {
		this.formyify = formyify;
	}
	public String getDone() {
		return done;
	}
	public void setDone(String done) {
		this.done = done;
	}
	/**
	 * session is set only through Gson or setSession; nothing in this class derives it from
	 * cookiesession or any other field.
	 */
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	
}
