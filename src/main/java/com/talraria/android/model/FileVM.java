/*
 * Keeps an ordered list of file entries, each with a url, a type tag, an upload token and an
 * uploaded flag, and offers lookups and removals over that list by type, url or position. Entries
 * come in through saveImage, which skips urls already present and returns the new index, or
 * through the add overloads. That index can be passed to saveImageKey to store the token and mark
 * the entry uploaded, and uploadAll reports whether every entry is marked. The list is created
 * lazily, and the list-returning queries give null when it is null or empty.
 */
package com.talraria.android.model;

import com.talraria.android.helper.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FileVM {
    private String type;
    /**
     * Shared by every method below; null until something is added or assigned, kept in insertion
     * order.
     */
    private List<FileModel> pictures;

    public List<FileModel> getPictures() {
        return pictures;
    }

    public List<FileModel> getFiles() {
        return getPictures();
    }

    /**
     * Keeps the caller's list itself, not a copy, so the remove and add methods below change that
     * same list; passing null leaves the holder with no list.
     */
    public void setPictures(List<FileModel> pictures) {
        if (this.pictures == null) {
            this.pictures = new ArrayList<>();
        }
        this.pictures = pictures;
    }

    public void setFiles(List<FileModel> pictures) {
        setPictures(pictures);
    }

    /**
     * Removes every entry whose type equals the given one; entries with an empty type are never
     * removed.
     */
    public void removeImageByType(String type) {
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                FileModel pic = pictures.get(i);
                if (!StringUtil.isEmpty(pic.getType())) {
                    if (pic.getType().equals(type)) {
                        pictures.remove(i);
                        // Steps back so the element that shifted into slot i is checked too: with
                        // types [a, a, b] and type a, both a entries go and b stays.
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Removes only the first entry whose url or token equals the argument, so either value of an
     * entry can be passed.
     */
    public void removeImageByUrl(String url) {
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                FileModel pic = pictures.get(i);
                if ((!StringUtil.isEmpty(pic.getUrl()) && pic.getUrl().equals(url)) || (!StringUtil.isEmpty(pic.getTokenKey()) && pic.getTokenKey().equals(url))) {
                    pictures.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Keeps only entries whose url appears in paths and returns the same list; null paths returns
     * it unchanged, an empty paths list removes everything, and entries with an empty url are
     * always removed once paths is non-null.
     */
    public List<FileModel> removeFileNotExist(List<String> paths) {
        if (paths == null) {
            return pictures;
        } else {
            if (pictures == null) {
                return null;
            } else {
                for (int i = 0; i < pictures.size(); i++) {
                    boolean isExist = false;
                    for (String path : paths) {
                        if (!StringUtil.isEmpty(pictures.get(i).getUrl())) {
                            if (pictures.get(i).getUrl().equals(path)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    if (!isExist) {
                        // As in removeImageByType, i-- rechecks the entry that moved into this
                        // slot.
                        pictures.remove(i);
                        i--;
                    }
                }
                return pictures;
            }
        }
    }

    /**
     * A null list and out-of-range positions are ignored rather than throwing.
     */
    public void removed(int position) {
        if (pictures == null) return;
        if (position < 0 || position >= pictures.size()) return;

        pictures.remove(position);
    }

    //上传时设置key
    //并标记为已上传
    public void saveImageKey(int index, String key) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        // Indexes past the end are ignored; an index returned by saveImage points at the same
        // entry only while no earlier entry is removed.
        if (index < pictures.size()) {
            FileModel pic = pictures.get(index);
            pic.setTokenKey(key);
            pic.setUpload(true);
        }
    }

    /**
     * True when the list is null or empty; otherwise true only when every entry is flagged
     * uploaded, and entries from add(type, url) start unflagged.
     */
    public boolean uploadAll() {
        boolean result = true;
        if (pictures != null && pictures.size() > 0) {
            for (FileModel pic : pictures) {
                if (!pic.isUpload()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Appends a not-yet-uploaded entry and returns its index, or -1 for an empty url or for a url
     * already present under any type. Example: with two entries a new url returns 2 and gets id 3;
     * saving the same url again returns -1.
     */
    public int saveImage(String url, String type) {
        int index = -1;
        if (!StringUtil.isEmpty(url)) {
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
            index = pictures.size();
            boolean hasImage = false;
            for (FileModel pic : pictures) {
                if (!StringUtil.isEmpty(pic.getUrl()) && pic.getUrl().equals(url)) {
                    //过滤掉重复的图片
                    hasImage = true;
                    break;
                }
            }

            if (!hasImage) {
                FileModel picture = new FileModel();
                picture.setUrl(url);
                picture.setUpload(false);
                // Ids are 1-based positions at insertion time and are not renumbered when earlier
                // entries are removed.
                picture.setId(index + 1);
                picture.setType(type);
                pictures.add(picture);
            } else {
                index = -1;
            }
        }

        return index;
    }

    /**
     * First token for the type, or null when none; the token itself can be null for entries added
     * without one.
     */
    public String getImageToken(String type) {
        String key = null;
        List<String> keys = getImageTokens(type);
        if (keys != null && keys.size() > 0) {
            key = keys.get(0);
        }
        return key;
    }

    /**
     * Returns null when there are no entries and an empty list when none match. An empty type
     * matches only entries with an empty type; otherwise the types must be equal, not just
     * overlapping.
     */
    public List<String> getImageTokens(String type) {
        List<String> keys = null;
        if (pictures != null && pictures.size() > 0) {
            keys = new ArrayList<>();

            for (int i = 0; i < pictures.size(); i++) {
                FileModel p = pictures.get(i);
                if ((StringUtil.isEmpty(type) && StringUtil.isEmpty(p.getType())) || (!StringUtil.isEmpty(type) && type.equals(p.getType()))) {
                    keys.add(p.getTokenKey());
                }
            }
        }
        return keys;
    }

    public String getImagePath(String type) {
        String path = null;
        List<String> paths = getImagePaths(type);
        if (paths != null && paths.size() > 0) {
            path = paths.get(0);
        }
        return path;
    }

    /**
     * Same type matching as getImageTokens, collecting urls instead of tokens.
     */
    public List<String> getImagePaths(String type) {
        List<String> paths = null;
        if (pictures != null && pictures.size() > 0) {
            paths = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                FileModel p = pictures.get(i);
                if ((StringUtil.isEmpty(type) && StringUtil.isEmpty(p.getType())) || (!StringUtil.isEmpty(type) && type.equals(p.getType()))) {
                    paths.add(p.getUrl());
                }
            }
        }
        return paths;
    }

    /**
     * Works on the given list only, not on the held one; returns null for a null or empty
     * argument.
     */
    public List<String> getImagesPaths(List<FileModel> files) {
        List<String> paths = null;
        if (files != null && files.size() > 0) {
            paths = new ArrayList<>();
            for (FileModel p : files) {
                paths.add(p.getUrl());
            }
        }
        return paths;
    }

    /**
     * Unlike the path and token lookups, a type matches by substring, so a requested type card
     * selects an entry typed card_back; the break adds each entry at most once, in list order.
     */
    public List<FileModel> getImages(List<String> types) {
        List<FileModel> files = null;
        if (pictures != null && pictures.size() > 0) {
            files = new ArrayList<>();
            if (types != null && types.size() > 0) {
                for (int i = 0; i < pictures.size(); i++) {
                    FileModel p = pictures.get(i);
                    for (String type : types) {
                        if (p.getType() != null && p.getType().contains(type)) {
                            files.add(p);
                            break;
                        }
                    }
                }
            } else {
                // With no types this returns the held list itself, so changes to the result change
                // this holder.
                files = pictures;
            }
        }

        return files;
    }

    /**
     * Every url in list order regardless of type, or null when there are no entries.
     */
    public List<String> getAllPaths() {
        List<String> paths = null;
        if (pictures != null && pictures.size() > 0) {
            paths = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                FileModel p = pictures.get(i);
                paths.add(p.getUrl());
            }
        }
        return paths;
    }

    public void add(String type, String url, boolean isUpload) {
        add(type, url, null, isUpload);
    }

    /**
     * No duplicate check, unlike saveImage; the list is created on first use.
     */
    public void add(String type, String url, String token, boolean isUpload) {
        FileModel picModel = new FileModel();
        picModel.setUrl(url);
        picModel.setType(type);
        picModel.setUpload(isUpload);
        picModel.setTokenKey(token);

        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.add(picModel);
    }

    public void add(String type, String url) {
        add(type, url, false);
    }

    public void add(FileModel file) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.add(file);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Out-of-range positions are ignored, as in removed.
     */
    public void setName(int position, String name) {
        if (pictures == null) return;
        if (position < 0 || position >= pictures.size()) return;

        pictures.get(position).setName(name);
    }

    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }
}
