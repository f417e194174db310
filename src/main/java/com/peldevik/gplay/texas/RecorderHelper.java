/*
 * Records microphone audio to timestamp-named AMR files under the directory from
 * TexasUtils.getRecPath, and moves recordings between devices as base64 strings. The static entry
 * points all go through one lazily created instance, so recorder, player, path and timestamp state
 * is shared between calls. start begins a recording, or stops one that is already running. stop
 * ends it and keeps it only if it lasted two seconds. sendAudioData then encodes the file at path,
 * while receiveAudioData decodes an incoming string into a file named by its timestamp, which
 * playFriendAmr later plays by that same timestamp.
 */
package com.peldevik.gplay.texas;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records short AMR voice messages, converts them to and from base64 strings
 * and plays received recordings back.
 */
@SuppressLint({ "InlinedApi", "ShowToast" })
public class RecorderHelper {
	private MediaRecorder recorder = null;
	private MediaPlayer mediaPlayer = null;
	// Created on the first getInstance call and never replaced afterwards.
	static RecorderHelper instance = null;
	
	// Full path of the latest recording, set by start and read by sendAudioData.
	private String path = "";
	// Millisecond clock value that names the latest recording and is sent in its header.
	private long timeStamp = 0;
	private long startTimeStamp=0;
	private long endTimeStamp=0;
	private long recorderTimes=0;
	private boolean playState = false;
	// RECORDER_START while a recording is running, RECORDER_STOP otherwise; the info listener also
	// resets it.
	private int recState = 0;
	private final static int RECORDER_START = 1;
	private final static int RECORDER_STOP = 0;
	// Set when storage, the directory or the recorder failed in the last start, so sendAudioData
	// returns "" rather than encoding that path.
	private boolean recFailed = false;

	public static RecorderHelper getInstance(){
		if (instance == null){
			instance =  new RecorderHelper();
		}
		return instance;
	}
	
	public boolean start() throws IOException {   
		boolean ret = false;
	    {
	    	// A second call while recording acts as a cancel: it stops and releases the recorder
	    	// and returns false, without the duration check that stop does.
	    	if (recState == RECORDER_START) { 
		    	if (recorder != null) {
		    		stopRecorder();
		        	recorder.release();   
		        	recorder = null;
	            }
		    	recState = RECORDER_STOP;
			} else {
				// The name comes from the clock, e.g. 12345 gives "/12345.amr", which is then
				// appended to the recording directory.
				timeStamp = System.currentTimeMillis();
				path = "" + timeStamp;
				if (!path.startsWith("/")) {
					path = "/" + path;
				}
				if (!path.contains(".")) {
					path = path + ".amr";
				}
				String recPath = TexasUtils.getRecPath();
				if (recPath == null) {
					return false;
				}
				path = recPath + path;
				TexasUtils.DebugLog("start : recoder cur file: " + path);
		        //判断sd卡是否存在
		        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
		          recFailed = true;
		          return false;
		        }   
		    
		        File patchDir = new File(path).getParentFile();
		        if ((patchDir.exists()) || (patchDir.mkdirs()) ) { 
		        	
		        } else {
		        	recFailed = true;
		        	return false;
		        }
		        
		        recorder = new MediaRecorder();   
		        // Any info event, such as reaching the 10-second cap set below, stops and releases
		        // the recorder here, so a later stop call finds it null and only checks the
		        // duration.
		        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (recorder != null) {
							recorder.stop();
							recorder.release();
							recorder = null;
						}
						recState = RECORDER_STOP;
					}
				});

		        // MediaRecorder needs this order: source, then output format, then encoder, then
		        // output file, all before prepare.
		        recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //设置录音的声音来源  
		        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //设置录音的格式  
		        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);       
		        // Caps a recording at 10000 ms.
		        recorder.setMaxDuration(10000);
		        recorder.setOutputFile(path);
		        // A busy microphone makes prepare or start throw: the recorder is released and the
		        // start fails like the others above.
		        try {
		        	recorder.prepare();    
		        	recorder.start();   // 开始录音
		        } catch (Exception e) {
		        	e.printStackTrace();
		        	recorder.release();
		        	recorder = null;
		        	recFailed = true;
		        	return false;
		        }
		        recState = RECORDER_START;
		        recFailed = false;
		        startTimeStamp=System.currentTimeMillis();//开始录音时间戳
		        ret = true;
			}
	    }
	    return ret;
	}   

	public boolean stop() throws IOException {   
		boolean ret = false;
		{
			
			if (recorder != null) {
				stopRecorder();
				recorder.release();   
				recorder = null;
			}
			recState = RECORDER_STOP;
			
			// Duration is measured from the last successful start, e.g. started at 1000 and
			// stopped at 2500 gives 1500.
			endTimeStamp=System.currentTimeMillis();//结束录音时间戳
			recorderTimes=endTimeStamp-startTimeStamp;//录音时间				
			TexasUtils.DebugLog("recorderTimes:"+recorderTimes);	
			
			// 录音太短则删除文件
			if (recorderTimes < 2000) {
				// With 1500 ms the file is removed and ret stays false, so the caller has nothing
				// to send.
				scanOldFile("" + timeStamp);
			}else{
				ret = true;
			}
	    	
		}
		return ret;
	} 
	
	// MediaRecorder.stop throws when no audio has been written yet, as when a recording is
	// stopped right after it starts; the recorder is still released after it.
	private void stopRecorder() {
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// Returns the peak amplitude MediaRecorder has seen since the previous call, or 0 when no
	// recording is running.
	public double getAmplitude() {
	    if(recorder != null)
	        return (recorder.getMaxAmplitude());
	    else
	        return 0;

	}
	
	// The static wrappers print an IOException and return false or "" instead of throwing.
	public static boolean recoderStart() {   
		boolean ret = false;
		try { 
			ret = getInstance().start();
		} catch (IOException e) { 
				e.printStackTrace(); 
		}
		return ret;
	}   

	public static boolean recoderStop() {   
		boolean ret = false;
		try { 
			ret = getInstance().stop();
		} catch (IOException e) { 
			e.printStackTrace();
		} 
		return ret;
	} 
	
	public static String getSendAudioData() {   
		String ret = "";
		try { 
			ret = getInstance().sendAudioData();
		} catch (IOException e) { 
			
			e.printStackTrace();
		} 
		return ret;
	} 
	
	public static void playRecoderData(String data){
		getInstance().playFriendAmr(data);
	}
	
	// Any failure, including a string without a "base64," part, is printed and dropped.
	public static void saveAudioData(String data) {
		try { 
			getInstance().receiveAudioData(data);
		} catch (Exception e) { 

			e.printStackTrace();
		} 
	}

	/**
    * 将一个文件转化成base64字符串
    * @param filePath 文件路径
    * @return
    */
   @SuppressLint("NewApi")
   public static String encodeBase64File(String filePath) throws Exception {  
       // Reads the whole file into a buffer sized to its length and encodes it with
       // Base64.DEFAULT, which inserts line breaks.
       File file = new File(filePath);  
       FileInputStream mFileInputStream = new FileInputStream(file);
       byte[] buffer = new byte[(int)file.length()];
       mFileInputStream.read(buffer);
       mFileInputStream.close();
       return Base64.encodeToString(buffer,Base64.DEFAULT);
    }  
  
    /**
     * 将base64字符串解码后保存为文件
     * @param base64Code base64数据
     * @param savePath 生成的文件路径，包括文件后缀
     */
    @SuppressLint("NewApi")
    public static void decoderBase64File(String base64Code,String savePath) throws Exception {  
       // Base64.DEFAULT decoding accepts the line breaks that encodeBase64File adds.
       byte[] buffer = Base64.decode(base64Code,Base64.DEFAULT);
       FileOutputStream out = new FileOutputStream(savePath);
       try {
           out.write(buffer);
       } finally {
           out.close();
       }
    } 
    
    // Deletes the recording named by curTimestamp in the recording directory if present; used both
    // to drop short recordings and to clear a name before a received file is written.
    void scanOldFile(String curTimestamp) {
	    File f = new File(TexasUtils.getRecPath() + curTimestamp + ".amr"); 
	    if (f.exists()) { 
	    	TexasUtils.DebugLog("scanOldFile: " + TexasUtils.getRecPath() + curTimestamp + ".amr");
	    	f.delete();
	    } 
	    TexasUtils.DebugLog("scanOldFile: end ");
    }

    // 1.录音完成后读取对应的amr文件，转换成base64并封装成特定格式
    //  格式： data:audio/amr;timestamp:时间戳,base64,数据
    public String sendAudioData() throws IOException {
    	// The header carries the timestamp so the receiver stores the file under the same name,
    	// e.g. "data:audio/amr;timestamp:12345,base64," followed by the data.
    	if (recFailed) {
    		return "";
    	}
    	String head = "data:audio/amr;timestamp:"+timeStamp+",base64,";
    	String base64Code = "";
    	
    	try {
			base64Code = encodeBase64File(path);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    	
    	return head + base64Code;
    }
    
    // 2.接收并储存Audio对应的数据
    public void receiveAudioData(String originalData) throws Exception { 
    	// For "data:audio/amr;timestamp:12345,base64," plus data, the split gives
    	// "data:audio/amr;timestamp:12345," and the data; the substring between the last colon and
    	// the last comma of the first part yields "12345". Without "base64," there is no second
    	// part and indexing it throws.
    	String[] text = originalData.split("base64,");
    	String curTimestamp = text[0].substring(text[0].lastIndexOf(":") + 1, text[0].lastIndexOf(","));
    	String base64Amr = text[1];
    	
    	// Rejects timestamps containing a path separator or NUL, so the file stays inside the
    	// recording directory.
    	if (!isPlainFileName(curTimestamp)) {
    		TexasUtils.DebugLog("receiveAudioData: invalid timestamp");
    		return;
    	}
    	
    	scanOldFile(curTimestamp);
    	
    	decoderBase64File(base64Amr,TexasUtils.getRecPath() + curTimestamp + ".amr");  
    	TexasUtils.DebugLog("receiveAudioData: " + TexasUtils.getRecPath() + curTimestamp + ".amr");
    }
    
    private static boolean isPlainFileName(String name) {
    	// Checks both slash kinds and the platform separator; a null name also fails.
    	return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
    			&& name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
    }
    
    //3.播放好友或自己的录音，正在播放时再次调用则停止播放
    public void playFriendAmr(String timeStamp){
    	// Toggles: when idle it starts playing the file for timeStamp, when playing it stops and
    	// releases the player.
    	if (!playState) {
    		if (!isPlainFileName(timeStamp)) {
    			TexasUtils.DebugLog("playFriendAmr: invalid timestamp");
    			return;
    		}
    		try {
    			mediaPlayer = new MediaPlayer();
    			mediaPlayer.setDataSource(TexasUtils.getRecPath() + timeStamp + ".amr");
    			mediaPlayer.prepare();
    			mediaPlayer.start();
    			playState = true;
    			// On natural end the listener clears playState and releases the player, so the
    			// next call starts playback again.
    			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

    				@Override
    				public void onCompletion(MediaPlayer mp) {
    					if (playState) {
    						playState = false;
    						if (mediaPlayer != null) { 
    							mediaPlayer.release();  
        						mediaPlayer = null;
    						}
    					}
    				}
    			});
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		// A file that can't be played leaves a player that never started: it is released.
    		if (!playState && mediaPlayer != null) {
    			mediaPlayer.release();
    			mediaPlayer = null;
    		}

    	} else {
    		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
    			mediaPlayer.stop();
    			mediaPlayer.release();
    			mediaPlayer = null;
    			playState = false;
    		} else {
    			// The flag was set but no player is playing any more, so only the flag is cleared.
    			playState = false;
    		}
    	}
    }

}
