/*
 * Client for a web API that accepts an uploaded image as a job, reports the job's state and
 * returns the result file as Base64 text. Each public call builds a multipart/form-data body from
 * text parts with addFormDataText. It posts the body to a path appended to mpServer, using
 * httpRequest, or httpRequestSaveFile for delivery, and then parses the plain-text reply by its
 * leading header. mpRequest sends credentials, the mode, options queued by mpSetOption and the
 * image, and stores the returned job ID in mpJobID. mpPing, mpCancel and mpDelivery send that
 * stored ID, so they depend on an earlier successful mpRequest. Results come back as int codes
 * from the MPWEB_API constants, not as exceptions.
 */
package com.zalsator.threedpalfreev;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class MPServerRequest {
	// 定数定義
	// APIエラーコード定義
	public  final static int MPWEB_API_OK	= 0;					// 正常終了
	public  final static int MPWEB_API_ERROR_CONNECTION	= 1; 	// エラー:ネットワーク接続に失敗した
	public  final static int MPWEB_API_ERROR_AUTH = 2;			// エラー:ユーザ認証に失敗した
	public  final static int MPWEB_API_ERROR_PARAM_ILL = 3;		// エラー:不正なリクエストパラメータ
	public  final static int MPWEB_API_ERROR_JOB_ID = 4;			// エラー:Job ID（終了通知）のデータが存在しない
	public  final static int MPWEB_API_ERROR_ACTION_MODE = 5;	// エラー:リクエストの実行状態と異なる
	public  final static int MPWEB_API_ERROR_PARAM_NOTHING = 6;	// エラー:必要なパラメータが記述されていない
	public  final static int MPWEB_API_ERROR_OTHER = 7;			// その他おもにサービス内部エラーなどエラー

	// リクエスト状態コード
	public  final static int MPWEB_API_STATUS_WAITING = 1;		// リクエスト状態：待機中
	public  final static int MPWEB_API_STATUS_CREATING = 2;		// リクエスト状態：作成中
	public  final static int MPWEB_API_STATUS_FINISHED = 3;		// リクエスト状態：終了

	// サーバーからのレスポンスバッファサイズ
	public  final static int	RESPONCE_READBUFFER_SIZE = 4096;

	// URLに接続タイムアウト(秒数)
	public static int URLCONNECTION_TIMEOUT_SEC = 20;
	// URLからの読み込みタイムアウト(秒数)
	public static int URLCONNECTION_READ_TIMEOUT_SEC = 60;

	// リクエスト送信パラメータキー文字列
	private final static String	MPWEB_API_HKEY_MP_ID = "id";
	private final static String	MPWEB_API_HKEY_MP_PWD = "key";
	private final static String	MPWEB_API_HKEY_MODE = "mode";
	private final static String	MPWEB_API_HKEY_IMG = "img";
	private final static String	MPWEB_API_HKEY_JOB_ID = "jobid";

	// サーバーレスポンス内容
	private final static String MPWEB_API_HEAD_JOB_ID = "Job ID :";
	private final static String MPWEB_API_HEAD_STATUS = "STATUS :";
	private final static String MPWEB_API_HEAD_CANREQ = "CanReq :";
	private final static String MPWEB_API_HEAD_ERROR = "ERROR :";

	// リクエスト post URL
	private final static String MP_DELIVERY_URL = "/mp_api/delivery.php";
	private final static String MP_PING_URL = "/mp_api/ping.php";
	private final static String MP_CANREQ_URL = "/mp_api/canreq.php";
	private final static String MP_REQ_URL = "/mp_api/req.php";

	// ステータス保持
	// サーバーURL
	private  String	mpServer;
	// Modelpassユーザー名
	private String	mpUserID;
	// Modelpassパスワード
	private String	mpPassWD;
	// JobID
	private String mpJobID;
	// リクエストオプション
	private HashMap optDict;

	// httpPOST メソッドのバウンダリ文字列
	private final static String HTTP_BOUNDARY = "---------------------------------------XmXpXaXnXdXrXoXiXdX2110808--";
	// Serverレスポンスの成否
	private final static String MPWEB_API_CANREQ_SUCCESS	= "success";
	// Serverレスポンスのping時成否判定
	private final static String MPWEB_API_PING_ERROR	= "ERROR";

	// コンストラクター
	MPServerRequest(String server , String userID , String passWD){
		// Each argument is trimmed, so a null argument throws NullPointerException; mpServer is
		// later joined directly to paths such as /mp_api/ping.php with no separator added.
		mpServer = server.trim();
		mpUserID = userID.trim();
		mpPassWD = passWD.trim();
		// The field is still null here, so this always creates the option map that mpSetOption
		// fills and mpRequest drains.
		if (optDict==null) {
			optDict = new HashMap();
		} else optDict.clear();
	}

	// POSTデータバッファーにMult-part/data　分の要素を追加
	private String addFormDataText(String src,String data, String name){
		// Returns src with one more part appended: boundary line, Content-Disposition naming the
		// field, text Content-Type, blank line, value and CRLF. No closing boundary is added here;
		// the request methods write the final --boundary-- line, and a null data is appended as
		// the text "null".
		StringBuilder	strb = new StringBuilder();
		
		strb.append(src);
		strb.append("--");
		strb.append(HTTP_BOUNDARY);
		strb.append("\r\n");
		strb.append("Content-Disposition: form-data; name=\"");
		strb.append(name);
		strb.append("\"\r\n");
		strb.append("Content-Type: text/plain; charset=utf8\r\n\r\n");
		strb.append(data);
		strb.append("\r\n");
		
		return strb.toString();
	}
	
	private String convUTF8(String encStr) {
		try {
			// Each UTF-8 byte becomes one char, as writeBytes sends only the low 8 bits of each
			// char. The catch returns the input unchanged.
			return new String(encStr.getBytes("utf-8"), "iso-8859-1");
		} catch (Exception e) {
			return encStr;
		}
	}

	/**
	 * Only a body starting with "ERROR :" yields a specific code: the first non-blank character
	 * after the header is parsed as one digit, so "ERROR : 2" gives 2 (MPWEB_API_ERROR_AUTH). A
	 * body containing "ERROR" elsewhere maps to MPWEB_API_ERROR_OTHER, and any other body counts
	 * as OK so the caller goes on to parse its success header.
	 */
	private  int getErrorCodeFromResponceBody(String body){
		int errorCode;
		if (body.indexOf(MPWEB_API_HEAD_ERROR)==0){
			if (body.length() >= MPWEB_API_HEAD_ERROR.length()+1 ) {
				errorCode = Integer.valueOf(body.substring(MPWEB_API_HEAD_ERROR.length()).trim().substring(0, 1));
				return errorCode;
			} else errorCode= MPWEB_API_ERROR_OTHER;
		} else if (body.indexOf(MPWEB_API_PING_ERROR)>=0){
			errorCode= MPWEB_API_ERROR_OTHER;
		} else {
			errorCode = MPWEB_API_OK;
		}
		return errorCode;
	}

	/**
	 * Accepts only a body starting with "Job ID :" and returns the trimmed rest, e.g. "Job ID :
	 * 1234" gives "1234"; otherwise null.
	 */
	private String getJobIDeFromResponceBody(String body){
		if (body.indexOf(MPWEB_API_HEAD_JOB_ID)!=0)
			return null;
		if (body.length() >= MPWEB_API_HEAD_JOB_ID.length()+1 ) {
			return body.substring(MPWEB_API_HEAD_JOB_ID.length()).trim();
		} else return null;
	}

	/**
	 * Reads one digit after "STATUS :", so "STATUS : 3" gives MPWEB_API_STATUS_FINISHED; a body
	 * without that prefix gives MPWEB_API_ERROR_OTHER, whose value 7 lies outside the status range
	 * 1 to 3.
	 */
	private  int getStatusCodeFromResponceBody(String body){
		if (body.indexOf(MPWEB_API_HEAD_STATUS)!=0)
			return MPWEB_API_ERROR_OTHER;
		if (body.length() >= MPWEB_API_HEAD_STATUS.length()+1 ) {
			return  Integer.valueOf(body.substring(MPWEB_API_HEAD_STATUS.length()).trim().substring(0, 1));
		} else return MPWEB_API_ERROR_OTHER;
	}

	/**
	 * Needs "CanReq :" at position 0 and "success" anywhere after it; mpCancel passes the reply
	 * untrimmed, so leading line breaks make this return MPWEB_API_ERROR_OTHER.
	 */
	private  int getResultCanReqFromResponceBody(String body){
		if (body.indexOf(MPWEB_API_HEAD_CANREQ)!=0)
			return MPWEB_API_ERROR_OTHER;
		if (body.indexOf(MPWEB_API_CANREQ_SUCCESS)>=0 ){
			return MPWEB_API_OK;
		} else return MPWEB_API_ERROR_OTHER;
	}

	// 制御文字列を除去
	private  String trimCrLf(String body){
		int cnt=0;
		String worked = body;
		
		for(int i = 0; i < body.length(); i++) {
			  worked.substring(i, i);	// 本当は消すんだけど・・・
			  if (worked.substring(i, i).compareTo("\r")==0 || worked.substring(i, i).compareTo("\n")==0) cnt=i+1;
			  else break;
		}
		if (cnt>0) worked = worked.substring(cnt,worked.length()+1);

		// trim() drops leading and trailing characters up to U+0020, CR and LF included, so the
		// header checks that test position 0 see the first visible text.
		return worked.trim();
	}


	/* POST送信メソッド
	 * NOTE:戻り値はサーバーレスポンスの内容が返却されます
	 *      エラー時はNULL文字列
	 * */ 
	private String httpRequest(String bodyBuf , String urlPath, byte[] imgData){
		System.out.println("~~~~~~~~~~~~~~~~~~~~>>>>No Decode In This Method IN MPserverRequest Classsesss");
		// Stays null unless a 200 response yields at least one character, so an empty body reaches
		// callers the same way as a failed request.
		String result = null;

		URL url = null;
		HttpURLConnection urlCon = null;
		DataOutputStream out = null;
		BufferedReader in = null;

		try {
			url = new URL(mpServer + urlPath);
			urlCon = (HttpURLConnection)url.openConnection();
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.setUseCaches(false);
			// Timeouts are kept in seconds and converted here: 20 s becomes 20000 ms, 60 s becomes
			// 60000 ms. The fields are static and non-final, so a change affects every later
			// request of every instance.
			urlCon.setConnectTimeout(URLCONNECTION_TIMEOUT_SEC * 1000);
			urlCon.setReadTimeout(URLCONNECTION_READ_TIMEOUT_SEC * 1000);
			urlCon.setRequestMethod("POST");
			urlCon.setRequestProperty("Content-Type",
					"multipart/form-data; "
					+ " boundary=" + HTTP_BOUNDARY);
			urlCon.setRequestProperty("User-Agent", "Android");
			// Written in order: text parts, optional image part, closing boundary. writeBytes
			// sends only the low byte of each char, hence convUTF8 on every string.
			out = new DataOutputStream(urlCon.getOutputStream());
			out.writeBytes(convUTF8(bodyBuf));
			if (imgData != null) {
				String fileName = null;
				String option = "\"\r\n";
				String start = "--" + HTTP_BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data;"
						+ " name=\"" + MPWEB_API_HKEY_IMG + "\"; filename=\"" + fileName + option;
				start += "Content-Type: application/octet-stream\r\n\r\n";
				out.writeBytes(convUTF8(start));
				out.write(imgData);
				out.writeBytes(convUTF8("\r\n"));
			}
			out.writeBytes(convUTF8("--" + HTTP_BOUNDARY + "--\r\n"));
			out.flush();
			out.close();
			out = null;

			// 送信結果
			if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				urlCon.disconnect();
				return null;
			}

			//サーバーレスポンスの読み込み
			in = new BufferedReader(new InputStreamReader(
					urlCon.getInputStream()));
			char[] cbuf = new char[RESPONCE_READBUFFER_SIZE];
			int len;
			String sBuf = null;

			try {
				// finally still runs after this loop and after the inner catch's return, closing
				// the reader and disconnecting.
				while ( (len = in.read(cbuf,0,RESPONCE_READBUFFER_SIZE)) != -1) {
					sBuf = new String(cbuf,0,len);
					if (result == null) {
						result = sBuf;
					} else {
						result =result + sBuf;
					}
				}
				in.close();
			} catch (Exception e) {
				// 読み込み途中のエラー時はそこまでの内容を返す
				return result;
			}
		} catch (Exception e) {
			// Any failure while connecting, writing or reading the status returns null, which
			// every caller maps to MPWEB_API_ERROR_OTHER.
			e.getStackTrace();
			return null;
		} finally {
			try {
				if (out!=null) out.close();
				if (in != null) in.close();
				if (urlCon != null) urlCon.disconnect();
			} catch (Exception e){
				
			}
		}
		return result;
	}


	/* POST送信メソッド
	 * NOTE:ファイルデータを指定のファイル名で保存を行う。
	 *  NOTE:リクエストを行っている可能性のあるメソッドは
	 *  上のメソッドを使用します
	 *  これは、ファイル受信専用polling時にのみ使用してください
	 * */ 
	private boolean httpRequestSaveFile(String bodyBuf , String urlPath,File destFile){
		System.out.println("~~~~~~~~~~~>>>>>No Decode in This MEthod in MpServerRequest Classsesss");
		// Set to "OK" only when end of stream is reached; the method returns true on that alone.
		String result = null;

		URL url = null;
		HttpURLConnection urlCon = null;
		DataOutputStream out = null;
		BufferedReader in = null;
		FileOutputStream fileOut = null;

		try {
			url = new URL(mpServer + urlPath);
			urlCon = (HttpURLConnection)url.openConnection();
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.setUseCaches(false);
			urlCon.setConnectTimeout(URLCONNECTION_TIMEOUT_SEC * 1000);
			urlCon.setReadTimeout(URLCONNECTION_READ_TIMEOUT_SEC * 1000);
			urlCon.setRequestMethod("POST");
			urlCon.setRequestProperty("Content-Type",
					"multipart/form-data; "
					+ " boundary=" + HTTP_BOUNDARY);
			urlCon.setRequestProperty("User-Agent", "Android");
			out = new DataOutputStream(urlCon.getOutputStream());

			out.writeBytes(convUTF8(bodyBuf));
			out.writeBytes(convUTF8("--" + HTTP_BOUNDARY + "--\r\n"));
			out.flush();
			out.close();
			out = null;

			// 送信結果
			if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				urlCon.disconnect();
				return false;
			}

			//サーバーレスポンスの読み込み
			in = new BufferedReader(new InputStreamReader(
					urlCon.getInputStream()));
			// Opened only after a 200 status, so a refused request leaves an existing file
			// untouched.
			fileOut = new FileOutputStream(destFile);

			// Base64デコードしながら出力
			char[] cbuf = new char[RESPONCE_READBUFFER_SIZE];
			int len=0;
			int len64mod4 = 0;
			String sBuf = null;
			byte[] b64Byte;

			while ( true) {
				len = in.read(cbuf,0,RESPONCE_READBUFFER_SIZE);
				if (len == -1) {
					result = "OK";
					break;
				}
				sBuf = new String(cbuf,0,len);
				// encoded済みの４の倍数前提 (line breaks are not counted)
				len64mod4 = sBuf.replaceAll("\\s", "").length() % 4;
				if (len64mod4 ==0) {
					b64Byte = Base64.decode(sBuf, Base64.DEFAULT);
					if (b64Byte==null) {
						result = null;
						break;
					}
					// ファイル出力
					fileOut.write(b64Byte);
					continue;
				}
				// もし４の倍数待ちが発生した場合、４の倍数合わせ
				for (int i=0 ; i < (4-len64mod4); i++){
					// 読み取れなければ補充を打ち切る
					if (in.read(cbuf,0,1)==-1) break;
					// Whitespace does not fill a missing slot, so i-- repeats it; with remainder 3
					// exactly one more data char is needed, turning 4095 into 4096.
					sBuf = sBuf + cbuf[0]; // 文字セットわからないけど、それっぽく
					if (Character.isWhitespace(cbuf[0])) i--;
				}
				// 不足分補充完了次第、処理
				b64Byte = Base64.decode(sBuf, Base64.DEFAULT);
				if (b64Byte==null) {
					result = null;
					break;
				}
				// ファイル出力
				fileOut.write(b64Byte);
			}
		} catch (Exception e) {
			// Any exception, including the IllegalArgumentException Base64.decode throws on
			// malformed input, returns false; bytes already written stay in destFile.
			try {
				if (in!=null) in.close();
				if (fileOut!=null) fileOut.close();
				if (urlCon != null) urlCon.disconnect();
			} catch (Exception ie) {
			}
			return false;
		} finally {
			try {
				if (out!=null) out.close();
				if (in != null) in.close();
				if (fileOut!=null) fileOut.close();
				if (urlCon != null) urlCon.disconnect();
			} catch (Exception e){
				
			}
		}
		if (result == null)	return false;
		else return true;
	}

	// 以下サーバーリクエスト系
	public int mpPing(){
		String reqBuf = "";
		int errCode;

		// Before any mpRequest, mpJobID is null and the job ID part carries the text "null".
		reqBuf = this.addFormDataText(reqBuf, mpUserID, MPWEB_API_HKEY_MP_ID);
		reqBuf = this.addFormDataText(reqBuf, mpPassWD, MPWEB_API_HKEY_MP_PWD);
		reqBuf = this.addFormDataText(reqBuf, mpJobID, MPWEB_API_HKEY_JOB_ID);
		String responce = httpRequest(reqBuf,MP_PING_URL,null);
		if (responce == null) {
			return MPWEB_API_ERROR_OTHER;
		}
		responce = this.trimCrLf(responce);
		// エラー判定
		errCode = this.getErrorCodeFromResponceBody(responce);
		if (errCode != MPWEB_API_OK) return errCode;

		// A non-error reply is read as a STATUS line, so success returns 1 to 3.
		return getStatusCodeFromResponceBody(responce);
	}

	public int mpCancel() {
		String reqBuf = "";
		int errCode;

		reqBuf = this.addFormDataText(reqBuf, mpUserID, MPWEB_API_HKEY_MP_ID);
		reqBuf = this.addFormDataText(reqBuf, mpPassWD, MPWEB_API_HKEY_MP_PWD);
		reqBuf = this.addFormDataText(reqBuf, mpJobID, MPWEB_API_HKEY_JOB_ID);

		String responce = httpRequest(reqBuf,MP_CANREQ_URL,null);

		if (responce == null) return MPWEB_API_ERROR_OTHER;

		errCode = getErrorCodeFromResponceBody(responce);
		if (errCode != MPWEB_API_OK) return errCode;

		return getResultCanReqFromResponceBody(responce);
	}

	public int mpRequest(String mode,byte[] imgData){
		String reqBuf = "";
		String jobId;
		int errCode;

		reqBuf = this.addFormDataText(reqBuf, mpUserID, MPWEB_API_HKEY_MP_ID);
		reqBuf = this.addFormDataText(reqBuf, mpPassWD, MPWEB_API_HKEY_MP_PWD);
		// 要求されたリクエストモードを入れる
		reqBuf = this.addFormDataText(reqBuf, mode, MPWEB_API_HKEY_MODE);

		// オプション要素をつっこむ
		Iterator iterator = optDict.keySet().iterator();
		String key;
		String param;
		// Each option becomes its own text part, in HashMap iteration order, which is unspecified.
		while(iterator.hasNext()) {
		       key = (String)iterator.next();
               param = (String)optDict.get(key);
               reqBuf =  this.addFormDataText(reqBuf, param, key);
		}
		// Cleared before sending, so each option applies to a single mpRequest call even if that
		// call fails.
		optDict.clear();
		String responce = httpRequest(reqBuf,MP_REQ_URL,imgData);
		if (responce == null) return MPWEB_API_ERROR_OTHER;

		responce = this.trimCrLf(responce);

		errCode = getErrorCodeFromResponceBody(responce);
		if (errCode != MPWEB_API_OK) return errCode;

		// JobIDの取得などを行う
		jobId = getJobIDeFromResponceBody(responce);
		// Stored even when null, replacing the previous ID, so later pings and deliveries then
		// send "null".
		this.mpJobID = jobId;
		if (jobId==null) {
			return MPWEB_API_ERROR_OTHER;
		}

		return MPWEB_API_OK;
	}

	/**
	 * A repeated key replaces the earlier value; mpRequest casts every value to String.
	 */
	public void mpSetOption(String key,String param) {
		optDict.put(key, param);

	}

	public int mpDelivery(String fileName){
		String reqBuf = "";

		reqBuf = this.addFormDataText(reqBuf, mpUserID, MPWEB_API_HKEY_MP_ID);
		reqBuf = this.addFormDataText(reqBuf, mpPassWD, MPWEB_API_HKEY_MP_PWD);
		reqBuf = this.addFormDataText(reqBuf, mpJobID, MPWEB_API_HKEY_JOB_ID);

		// Any send, status or decode failure becomes MPWEB_API_ERROR_OTHER; on success the decoded
		// bytes are in fileName.
		boolean saved = httpRequestSaveFile(reqBuf,MP_DELIVERY_URL,new File(fileName));
		if (!saved) return MPWEB_API_ERROR_OTHER;
		
		return MPWEB_API_OK;
	}

}
