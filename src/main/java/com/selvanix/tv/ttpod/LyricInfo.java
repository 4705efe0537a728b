package com.selvanix.tv.ttpod;

/**
 * The header of a lyric file ([ti:], [ar:], [al:], [by:], [offset:], [total:]) and its path. The
 * current offset starts as the file's offset and moves with adjustOffset.
 */
public class LyricInfo {
    private String path;
    private String title;
    private String artist;
    private String album;
    private String author;
    private long originalOffset;
    private long currentOffset;
    private long totalTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getOriginalOffset() {
        return originalOffset;
    }

    public void setOriginalOffset(long originalOffset) {
        this.originalOffset = originalOffset;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Moves the current offset by the given milliseconds and returns the new offset.
     */
    public int adjustOffset(int offsetInMillis) {
        currentOffset += offsetInMillis;
        return (int) currentOffset;
    }

    /**
     * Goes back to the offset read from the file and returns it.
     */
    public int resetOffset() {
        currentOffset = originalOffset;
        return (int) currentOffset;
    }

    public boolean isOffsetChanged() {
        return currentOffset != originalOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LyricInfo)) {
            return false;
        }
        LyricInfo t = (LyricInfo) o;
        return same(path, t.path) && same(title, t.title) && same(artist, t.artist)
                && same(album, t.album) && same(author, t.author)
                && currentOffset == t.currentOffset && totalTime == t.totalTime;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = path == null ? 0 : path.hashCode();
        h = h * 31 + (title == null ? 0 : title.hashCode());
        h = h * 31 + (artist == null ? 0 : artist.hashCode());
        h = h * 31 + (album == null ? 0 : album.hashCode());
        h = h * 31 + (author == null ? 0 : author.hashCode());
        return h * 31 + (int) (currentOffset ^ totalTime);
    }

    /**
     * The header lines as they are written back to the file, with the current offset.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        appendTag(b, "ti", title);
        appendTag(b, "ar", artist);
        appendTag(b, "al", album);
        appendTag(b, "by", author);
        if (currentOffset != 0) {
            appendTag(b, "offset", String.valueOf(currentOffset));
        }
        if (totalTime > 0) {
            appendTag(b, "total", String.valueOf(totalTime));
        }
        return b.toString();
    }

    private static void appendTag(StringBuilder b, String name, String value) {
        if (!LyricUtils.isEmpty(value)) {
            b.append('[').append(name).append(':').append(value).append("]\r\n");
        }
    }
}
