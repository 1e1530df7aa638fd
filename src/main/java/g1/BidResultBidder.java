/*
 * Mutable holder for one bid answer: the bid id, price, win and loss notice urls and media bean.
 * Each has a plain getter and setter with no checks.
 */
package g1;

import com.facebook.biddingkit.bidbean.BidMediaBean;

/**
 * The bid server's answer for one adapter, filled by whoever parses it.
 */
public class BidResultBidder {
    private String bidId;
    /**
     * Stays 0.0 until setPrice is called, so an answer that was never filled in reads as a zero
     * price.
     */
    private double price;
    // win and loss notice urls
    private String nurl;
    private String lurl;
    private BidMediaBean bidMediaBean;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    public void setBidMediaBean(BidMediaBean bidMediaBean) {
        this.bidMediaBean = bidMediaBean;
    }
}
