/*
 * Maps a file extension to the drawable resource id of its file-type icon. The extension is
 * lowercased before a string switch over known types, and null or any unlisted extension gets the
 * generic document icon, so every result is one of the drawables named in this method.
 */
package unnamed;

public final class FileIconMapper {

    /**
     * Expects the extension without a leading dot: "png" and "PNG" both give the PNG icon, but
     * ".png" matches no case and gets the generic document icon.
     */
    public static int getFileIconRes(String ext) {

        // Null is handled first because calling toLowerCase on null would throw
        // NullPointerException.
        if (ext == null) {

            return R.drawable.m_0010_ic_mime_document;

        }

        // Lowercasing with the default locale lets mixed-case input such as "JPeg" reach the
        // "jpeg" case.
        ext = ext.toLowerCase();

        // A String switch compares with equals, so only exact lowercase matches hit a case; pairs
        // like jpg and jpeg or doc and docx each have their own icon.
        switch (ext) {
            case "png": {

                return R.drawable.m_0001_ic_png;

            }
            case "jpg": {

                return R.drawable.m_0003_ic_jpg;

            }
            case "jpeg": {

                return R.drawable.m_0002_ic_jpeg;

            }
            case "gif": {

                return R.drawable.m_0009_ic_gif;

            }
            case "bmp": {

                return R.drawable.m_0000_ic_bmp;

            }
            case "raw": {

                return R.drawable.m_0037_ic_raw;

            }
            case "ico": {

                return R.drawable.m_0036_ic_ico;

            }
            case "doc": {

                return R.drawable.m_0015_ic_doc;

            }
            case "docx": {

                return R.drawable.m_0017_ic_docx;

            }
            case "pdf": {

                return R.drawable.m_0005_ic_pdf;

            }
            case "xlsx": {

                return R.drawable.m_0034_ic_xlsx;

            }
            case "xls": {

                return R.drawable.m_0033_ic_xls;

            }
            case "pptx": {

                return R.drawable.m_0002_ic_pptx;

            }
            case "ppt": {

                return R.drawable.m_0001_ic_ppt;

            }
            case "txt": {

                return R.drawable.m_0026_ic_txt;

            }
            case "mp3": {

                return R.drawable.m_0012_ic_mp3;

            }
            case "wav": {

                return R.drawable.m_0032_ic_wav;

            }
            case "aiff": {

                return R.drawable.m_0056_ic_aiff;

            }
            case "flac": {

                return R.drawable.m_0018_ic_flac;

            }
            case "ogg": {

                return R.drawable.m_0003_ic_ogg;

            }
            case "aac": {

                return R.drawable.m_0053_ic_aac;

            }
            case "ac3": {

                return R.drawable.m_0054_ic_ac3;

            }
            case "mkv": {

                return R.drawable.m_0011_ic_mkv;

            }
            case "avi": {

                return R.drawable.m_0059_ic_avi;

            }
            case "3gp": {

                return R.drawable.m_0050_ic_3gp;

            }
            case "rtf": {

                return R.drawable.m_0004_ic_rtf;

            }
            // Packages and archives; only the extension passed in is matched, so a .tar.gz file
            // gets an archive icon only if the caller passes "gz".
            case "apk": {

                return R.drawable.m_0058_ic_apk;

            }
            case "zip": {

                return R.drawable.m_0035_ic_zip;

            }
            case "7z": {

                return R.drawable.m_0051_ic_7z;

            }
            case "rar": {

                return R.drawable.m_0000_ic_rar;

            }
            case "tar": {

                return R.drawable.m_0027_ic_tar;

            }
            case "gz": {

                return R.drawable.m_0004_ic_gz;

            }
            case "mp4": {

                return R.drawable.m_0004_ic_mp4;

            }
            case "xml": {

                return R.drawable.m_0034_ic_xml;

            }
            case "db": {

                return R.drawable.m_0016_ic_db;

            }
            case "conf": {

                return R.drawable.m_0059_ic_conf;

            }
            case "ttf": {

                return R.drawable.m_0028_ic_ttf;

            }
            case "fnt": {

                return R.drawable.m_0008_ic_fnt;

            }
            case "otf": {

                return R.drawable.m_0006_ic_otf;

            }
            case "json": {

                return R.drawable.m_0002_ic_json;

            }
        }

        // Reached by the empty string and any unlisted extension, e.g. "heic", giving the same
        // icon as null.
        return R.drawable.m_0010_ic_mime_document;

    }

}
