/*
 * Provides file helpers: copying an asset to a folder, reading and writing version marker files
 * named "<id>.v", deleting files, saving and encoding bitmaps, copying streams and byte arrays to
 * disk, and taking a frame from a video. Most methods catch their own exceptions and report
 * through a return value (false, 0, null) or a printed stack trace instead of throwing;
 * getVideoFrame is the exception. The closeQuietly overloads serve copyAsset and readLong.
 */
package com.quadania.bigbang.app.hey.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtil {

	/**
	 * copy asset to dir
	 *
	 * @param ctx      ctx
	 * @param assetKey assetKey
	 * @param dirPath  dirPath
	 */
	public static boolean copyAsset(Context ctx, String assetKey, String dirPath) {
		boolean isOk = false;
		AssetManager am = ctx.getAssets();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = am.open(assetKey);
			// The target name is the asset key appended to dirPath. The folder is not created
			// here, so a missing parent makes FileOutputStream throw and the method return false.
			File file = new File(dirPath + "/" + assetKey);
			out = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int read;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
			// Set before the flush, but a flush failure still goes to the catch and returns false.
			isOk = true;
			out.flush();
		} catch (Exception e) {
			isOk = false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		return isOk;
	}

	/**
	 * close in quietly
	 *
	 * @param in in
	 */
	public static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * close out quietly
	 *
	 * @param out out
	 */
	public static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				// Flushes before closing. An IOException from either step is ignored.
				out.flush();
				out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * read version file
	 *
	 * @param ctx      ctx
	 * @param zipMapId zip map id
	 * @return version
	 */
	public static long readVersion(Context ctx, String zipMapId) {
		long version = 0;
		try {
			// Reads from the app's private files folder. A missing file or unreadable text gives
			// 0.
			version = readLong(ctx.openFileInput(zipMapId + ".v"));
		} catch (Throwable e) { //FileNotFoundException
			version = 0;
		}
		return version;
	}

	/**
	 * read version file from assets
	 *
	 * @param ctx      ctx
	 * @param zipMapId zip map id
	 * @return version
	 */
	public static long readVersionFromAssets(Context ctx, String zipMapId) {
		long version = 0;
		try {
			version = readLong(ctx.getAssets().open(zipMapId + ".v"));
		} catch (Throwable e) {
			version = 0;
		}
		return version;
	}

	private static long readLong(InputStream in) {
		DataInputStream dataInputStream = null;
		try {
			dataInputStream = new DataInputStream(in);
			// Only the first line is parsed: "12\n" gives 12. An empty file makes readLine return
			// null and parseLong throw, so the result is 0.
			String versionStr = dataInputStream.readLine();
			return Long.parseLong(versionStr);
		} catch (Throwable e) {
			return 0;
		} finally {
			// Closing the DataInputStream also closes in, so the second close has no further
			// effect.
			closeQuietly(dataInputStream);
			closeQuietly(in);
		}
	}

	/**
	 * write version file
	 *
	 * @param ctx      ctx
	 * @param zipMapId zipMapId
	 * @param version  version
	 */
	public static void writeVersion(Context ctx, String zipMapId, long version) {
		FileWriter fileWriter = null;
		try {
			File fileName = new File(zipMapId + ".v");
			// Opened with append set to false, so any earlier version text is replaced.
			fileWriter = new FileWriter(fileName, false);
			// Written as decimal text with no newline; readLine in readLong reads it up to end of
			// file.
			fileWriter.write(String.valueOf(version));
			fileWriter.flush();
		} catch (Throwable e) {

		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 删除文件，如果删除成功返回true
	 *
	 * @param sPath 文件路径
	 * @return true/false
	 */
	public static boolean deleteFile(String sPath) {
		boolean flag = false;
		// A null or empty path returns false without touching the disk.
		if (!TextUtils.isEmpty(sPath)) {
			File file = new File(sPath);
			// 路径为文件且不为空则进行删除
			if (file.isFile() && file.exists()) {
				// Directories and missing paths are never deleted and give false.
				flag = file.delete();
			}
		}
		return flag;
	}

	/**
	 * 保存位图
	 *
	 * @param bmp
	 * @param path     文件夹名
	 * @param filename 文件名字
	 * @return 是否写成
	 */
	public static boolean saveBitmap(Bitmap bmp, String path, String filename) {
		try {
			File f = new File(path);
			// A failed mkdirs is only logged. The FileOutputStream below then throws and the
			// method returns false.
			if (!f.exists() && !f.mkdirs()) {
				System.out.println("Unable to create external cache directory");
			}
			path = path + "/" + filename;
			FileOutputStream fos = new FileOutputStream(path);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			boolean saved;
			try {
				// Always JPEG at quality 100, whatever the file name's extension. The return value
				// is the one compress reports.
				saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 位图转换成png字节数组
	 *
	 * @param bm 位图
	 * @return
	 */
	public static byte[] bitmapToPngBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument here.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 创建时间戳名称
	 *
	 * @return
	 */
	public static String createTimestampName() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
		// A 14-digit local timestamp followed by an unpadded random number from 0 to 999, so names
		// run 15 to 17 characters and two calls in the same second can clash.
		return format1.format(new Date(System.currentTimeMillis())) + new Random().nextInt(1000);
	}

	/**
	 * 创建文件
	 *
	 * @param path     路径
	 * @param fileName 文件名字
	 * @param is       文件输入流
	 */
	public static File writeStreamToFile(String path, String fileName, InputStream is) {
		File f = new File(path);
		if (!f.exists() && !f.mkdirs()) {
			System.out.println("Unable to create external cache directory");
		}
		path = path + "/" + fileName;
		File file = new File(path);
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int b;
			// Copies one byte per call. The caller keeps ownership of is; it is not closed here.
			while ((b = is.read()) != -1) {
				os.write(b);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returned even if the copy failed, so callers must check the file's contents.
		return file;
	}

	/**
	 * 创建文件
	 *
	 * @param file 创建的文件
	 * @param is       文件输入流
	 */
	public static File writeStreamToFile(File file, InputStream is) {
		File f = file.getParentFile();
		// getParentFile is null for a bare file name, and then no folder is created.
		if (f != null && !f.exists() && !f.mkdirs()) {
			System.out.println("Unable to create external cache directory");
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int b;
			while ((b = is.read()) != -1) {
				os.write(b);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 读取文件字节数组
	 *
	 * @param path 路径
	 * @return
	 */
	public static byte[] readBytes(String path) {
		// Stays null if the file cannot be opened or read.
		byte[] buffer = null;
		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			try {
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	public static void writeBytes(byte[] datas, String path, String filename) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file;
		try {
			File dir = new File(path);
			if (!dir.exists()) {// 判断文件目录是否存在
				dir.mkdirs();
			}
			file = new File(path, filename);
			// Deleting and recreating the file means old contents never remain past the new data's
			// length.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(datas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing bos also closes fos, so the later close of fos has no further effect.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static final Bitmap getVideoFrame(String uri) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		Bitmap bitmap;
		try {
			mmr.setDataSource(uri);
			// A negative time makes the retriever ignore the time and option and return any frame
			// it treats as representative; the result may be null.
			bitmap = mmr.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} finally {
			// In finally so the retriever is released even when setDataSource throws.
			mmr.release();
		}
		return bitmap;
	}

}
