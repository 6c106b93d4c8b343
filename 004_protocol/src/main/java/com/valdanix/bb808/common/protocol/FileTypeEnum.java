package com.valdanix.bb808.common.protocol;

/** Multimedia file types of JT/T 808 (0 picture, 1 audio, 2 video, 3 text, 4 other). */
public enum FileTypeEnum {
    PICTURE,
    AUDIO,
    AUDIOVEDIO,
    TEXT,
    OTHER
}
