/*
 * Describes the top-level shape of the app_data.php response that Apiapp returns: a status string
 * and four lists, each filled from its JSON key. The Java names do not match the keys, so the
 * "otherapps" array goes into data and the "data" array goes into ban_data.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class appclass {

    @SerializedName("status")
    String status;

    @SerializedName("otherapps")
    List<Data> data;


    /**
     * When renaming either this field or data, keep each SerializedName key unchanged, or Gson
     * fills the wrong list.
     */
    @SerializedName("data")
    List<BanData> ban_data;

    /**
     * If a key is absent from the JSON, its list stays null rather than empty.
     */
    @SerializedName("update")
    List<UpdateData> updatedata;

    @SerializedName("transfer")
    List<TransferData> transferdata;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<BanData> getBan_data() {
        return ban_data;
    }

    public void setBan_data(List<BanData> ban_data) {
        this.ban_data = ban_data;
    }

    public List<UpdateData> getUpdatedata() {
        return updatedata;
    }

    public List<TransferData> getTransferdata() {
        return transferdata;
    }

    public void setUpdatedata(List<UpdateData> updatedata) {
        this.updatedata = updatedata;
    }

    public void setTransferdata(List<TransferData> transferdata) {
        this.transferdata = transferdata;
    }
}
