package com.LemonDev.Fisherwoman;

/**
 * Texts of the comments dialog.
 */
public class PhotoInfoMasterResources {
    /**
     * Non-final static fields, so any class can reassign these texts.
     */
    public static String no_comments = "No comments";
    public static String add_comment = "Add a comment";
}
