package com.ixvano.android.msg.stickers.db;

import java.util.Date;

/**
 * A row of the DBSTICKER_PACKAGE table: a sticker package as stored, with the store's description
 * of it, its install state and dates, and its stickers by kind (each list as stored, see
 * {@code unnamed.StickerUrlUtil}).
 */
public class DBStickerPackage {
    public String id;
    public String url;
    public String thumbnail;
    public String title;
    public String version;
    public double price;
    public String type;
    public boolean isNew;
    public String featuredImage;
    public String icon;
    public String description;
    public boolean mandatoryUpdate;
    /** Who provides the package: three parts joined by "_INTDIV_", or null. */
    public String provider;
    public int state;
    public String installType;
    public Date shareUntilDate;
    public Date downloadedDate;
    public Date installationDate;
    public Date expirationDate;
    public String normalStickers;
    public String selfieStickers;
    public String fullScreenStickers;
    public String soundStickers;
    public boolean isFullPackage;
    public long lastAccess;
    public boolean isValid;
}
