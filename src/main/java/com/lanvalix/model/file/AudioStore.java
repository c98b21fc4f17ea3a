/*
 * Stores voice-message audio in a per-user folder and reads it back, and keeps one temporary
 * recording in an "intro" folder that is later renamed to a name built from its fid. Every path
 * comes from FileStore.getFullPath, which also creates the folder. Fid-based names then pass
 * through childPath, which throws IllegalArgumentException for a name that leaves the folder. I/O
 * failures are logged through Ln and not rethrown, so callers see only a missing file or an empty
 * buffer.
 */
package com.lanvalix.model.file;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioStore extends FileStore {

    private static final String AUDIO_ROOT_TAG = "audio";

    private static final String AUDIO_PREFIX = "msg_";
    private static final String audioSuffix = ".amr";

    /**
     * The path is resolved before the try block, so an invalid fid reaches the caller as
     * IllegalArgumentException, while write errors are only logged and nothing is returned to
     * report them.
     */
    public static void saveAudio(final String fid, final long uid, final byte[] audioByte){
        String audioPath = getAudioPath(uid, fid);
        FileOutputStream fos = null;
        try {
            File audioFile = new File(audioPath);
            // createNewFile just returns false when the file already exists, and the
            // FileOutputStream below truncates it, so saving the same fid again overwrites the
            // earlier audio.
            audioFile.createNewFile();
            fos = new FileOutputStream(audioFile);
            fos.write(audioByte);
        } catch (Exception e) {
            Ln.e(e);
        } finally{
            if (fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Ln.e(e);
                }
            }
        }
    }

    public static byte[] getAudio(final String fid, final long uid){
        String audioPath = getAudioPath(uid, fid);
        byte[] buf = null;
        FileInputStream fis = null;
        try {
            File audioFile = new File(audioPath);
            // The buffer is sized from the file length before the file is opened; for a missing
            // file the length is 0, the FileInputStream constructor throws and is logged, and the
            // zero-length array is returned rather than null.
            buf = new byte[(int) audioFile.length()];
            fis = new FileInputStream(audioFile);
            fis.read(buf);
        } catch (Exception e) {
            Ln.e(e);
        } finally{
            try {
                if (fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                Ln.e(e);
            }
        }
        return buf;
    }

    /**
     * Same read as getAudio, but for a caller-supplied path that gets no childPath check.
     */
    public static byte[] getAudioData(final String audioPath) {
        byte[] buf = null;
        FileInputStream fis = null;
        try {
            File audioFile = new File(audioPath);
            buf = new byte[(int) audioFile.length()];
            fis = new FileInputStream(audioFile);
            fis.read(buf);
        } catch (Exception e) {
            Ln.e(e);
        } finally{
            try {
                if (fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                Ln.e(e);
            }
        }
        return buf;
    }
    
    /**
     * The result has the form "msg_-" + MD5 of the current millisecond + ".amr", so two calls
     * within the same millisecond return the same name.
     */
    public static String getAudioFileName() {
        return generateLocalFidWithTimestamp(AUDIO_PREFIX, audioSuffix);
    }
    
    public static String getAudioPath(final long uid, final String fid) {
        // The folder is root + "audio/" + MD5 of the decimal uid + "/"; for uid 42 the hash is
        // taken of the string "42".
        String fullPath = getFullPath(AUDIO_ROOT_TAG, MD5.getMD5(String.valueOf(uid)));
        return childPath(fullPath, fid);
    }
    
    // voice record
    private static final String AUDIO_INTRO_VOICE = "intro";
    private static final String AUDIO_INTRO_VOICE_TEMPFILE = "temp.amr";

    /**
     * The result is the intro folder plus "temp.amr", one fixed file, so each new recording
     * replaces the previous one until it is renamed.
     */
    public static String getVoiceRecordFilePath() {
        String fullPath = getFullPath(AUDIO_ROOT_TAG, AUDIO_INTRO_VOICE);
        StringBuilder sb = new StringBuilder(fullPath);
        sb.append(AUDIO_INTRO_VOICE_TEMPFILE);
        return sb.toString();
    }
    
    /**
     * The intro file is the fid with ".amr" appended, validated by childPath against the intro
     * folder.
     */
    public static String getVoiceIntroFilePath(String audioFid) {
    	String fullPath = getFullPath(AUDIO_ROOT_TAG, AUDIO_INTRO_VOICE);
        StringBuilder sb = new StringBuilder(audioFid);
        sb.append(audioSuffix);
        return childPath(fullPath, sb.toString());	
    }
    
    public static void renameVoiceRecordByAudioFid(String audioFid) {
      String tempFile = getVoiceRecordFilePath();
      String newFile  =  getVoiceIntroFilePath(audioFid);
      try {
	      File f = new File(tempFile);
	      // renameTo signals failure by returning false rather than throwing, so a missing temp
	      // file leaves nothing renamed and nothing logged; the catch sees only exceptions such as
	      // childPath's IllegalArgumentException.
	      f.renameTo(new File(newFile));
      } catch (Exception e) {
    	  Ln.e(e);
      }
    }
    
    public static boolean isAudioExist(String audioFid) {
    	String filePath = getVoiceIntroFilePath(audioFid);
		File introFile = new File(filePath);
		// A zero-length file counts as absent, so an empty or half-created intro file reports
		// false.
		return (introFile.exists() && introFile.length() > 0);
    }

	public static void deleteAllChatAudio(){
		// This removes the whole audio tree of the current user, including the intro folder and
		// its temp recording.
		String audioFolderPath = getRootPath() + AUDIO_ROOT_TAG + File.separator;
		delFolder(audioFolderPath);
	}
	
}
