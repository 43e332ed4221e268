package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureChecks;
import com.xiaomi.gamecenter.channel.apk.st.HexEncoder;

import obfuscated.strings.codec.runtime.decoder.ByteStringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelCommentEditor {
	public Pair2 eocdRecord;
	public Pair2 localEntries;
	public Pair2 centralDirectory;
	public Pair2 signatureBlock;

	public static String readEncryptedComment(File paramFile) throws Exception {
		RandomAccessFile localRandomAccessFile = null;
		try {
			localRandomAccessFile = new RandomAccessFile(paramFile,
					ByteStringDecoder.decode(new byte[]{}, 225));
			long l1 = localRandomAccessFile.length();
			byte[] arrayOfByte = ChannelMagic.MAGIC;
			int i = arrayOfByte.length;
			byte[] arrayOfByte1 = new byte[i];
			localRandomAccessFile.seek(l1 - i);
			localRandomAccessFile.readFully(arrayOfByte1);
			if (!hasMagicTrailer(arrayOfByte1)) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 152));
			}
			localRandomAccessFile.seek(l1 - i - 2L);
			int j = readLittleEndianShort(localRandomAccessFile);
			if (j <= 0) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								6));
			}
			long l2 = l1 - i - 2L - j;
			localRandomAccessFile.seek(l2);
			byte[] arrayOfByte2 = new byte[j];
			localRandomAccessFile.readFully(arrayOfByte2);
			byte[] arrayOfByte3 = decrypt(arrayOfByte2);
			return new String(arrayOfByte3,
					StringDecoder.decode(new byte[]{}, 30));
		} finally {
			if (localRandomAccessFile != null)
				localRandomAccessFile.close();
		}
	}

	public static String computeDigest(String paramString, String algoritm)
			throws IOException, NoSuchAlgorithmException {
		RandomAccessFile localRandomAccessFile = new RandomAccessFile(
				paramString, StringDecoder.decode(new byte[]{}, 97));
		long l = localRandomAccessFile.length();
		byte[] arrayOfByte1 = ChannelMagic.MAGIC;
		int i = arrayOfByte1.length;
		byte[] arrayOfByte2 = new byte[i];
		localRandomAccessFile.seek(l - i);
		localRandomAccessFile.readFully(arrayOfByte2);
		if (hasMagicTrailer(arrayOfByte2)) {
			localRandomAccessFile.seek(l - i - 2L);
			short value = readLittleEndianShort(localRandomAccessFile);
			if (value > 0) {
				long j = 0L;
				localRandomAccessFile.seek(j);
				MessageDigest localMessageDigest = MessageDigest
						.getInstance(algoritm);
				byte[] arrayOfByte = new byte[8192];
				// digest everything before the EOCD comment length field
				long k = localRandomAccessFile.length() - 4 - value - i;
				while (j < k) {
					long m = k - j;
					if (m > 8192L) {
						m = 8192L;
					}
					int n = localRandomAccessFile.read(arrayOfByte, 0, (int) m);
					if (n == -1) {
						break;
					}
					j += n;
					localMessageDigest.update(arrayOfByte, 0, n);
				}
				// stand in for an empty comment length
				localMessageDigest.update((byte) 0);
				localMessageDigest.update((byte) 0);
				localRandomAccessFile.close();
				return HexEncoder.encode(localMessageDigest.digest());
			}
		}
		localRandomAccessFile.close();
		return null;
	}

	private static short readLittleEndianShort(DataInput paramDataInput)
			throws IOException {
		byte[] arrayOfByte = new byte[2];
		paramDataInput.readFully(arrayOfByte);
		return ByteBuffer.wrap(arrayOfByte).order(ByteOrder.LITTLE_ENDIAN)
				.getShort(0);
	}

	private static void writeLittleEndianShort(int paramInt,
			DataOutput paramDataOutput) throws IOException {
		ByteBuffer localByteBuffer = ByteBuffer.allocate(2);
		localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		localByteBuffer.putShort((short) paramInt);
		paramDataOutput.write(localByteBuffer.array());
	}

	public static void embedComment(File archiveFile, String comment)
			throws Exception {
		if ((archiveFile == null) || (!archiveFile.exists())
				|| (!archiveFile.isFile()) || (comment == null)
				|| (comment.isEmpty()))
			throw new Exception(new StringBuilder(StringDecoder.decode(new byte[]{}, 39))
					.append(archiveFile)
					.append(StringDecoder.decode(new byte[]{}, 34)).append(comment)
					.toString());
		Pair2 localPair = null;
		byte[] deCommentBytes = encrypt(comment);
		if ((archiveFile != null) && (archiveFile.exists())
				&& (archiveFile.isFile())) {
			RandomAccessFile localRandomAccessFile = new RandomAccessFile(
					archiveFile, ByteStringDecoder.decode(new byte[]{}, 147));
			localPair = com.xiaomi.gamecenter.channel.apk.qw.ZipFooterReader
					.readEndOfCentralDirectory(localRandomAccessFile);
			if (ApkSignatureChecks
					.hasZip64Footer(localRandomAccessFile, ((Long) localPair.getSecond())
							.longValue()))
				throw new com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureException(
						StringDecoder.decode(new byte[]{}, 4));
		}
		// an end of central directory record without a comment is 22 bytes long
		if (((ByteBuffer) localPair.getFirst()).remaining() == 22) {
			RandomAccessFile localRandomAccessFile = new RandomAccessFile(
					archiveFile, StringDecoder.decode(new byte[]{}, 177));
			localRandomAccessFile.seek(archiveFile.length() - 2L);
			int k = ChannelMagic.MAGIC.length + (deCommentBytes.length + 2);
			writeLittleEndianShort(k, localRandomAccessFile);
			localRandomAccessFile.write(deCommentBytes);
			writeLittleEndianShort(deCommentBytes.length, localRandomAccessFile);
			localRandomAccessFile.write(ChannelMagic.MAGIC);
			localRandomAccessFile.close();
		} else if (!hasMagicTrailerFile(archiveFile)) {
			int j = ApkSignatureChecks.getUnsignedShort((ByteBuffer) localPair.getFirst(), 20);
			int k = ChannelMagic.MAGIC.length + (deCommentBytes.length + 2) + j;
			RandomAccessFile localRandomAccessFile = new RandomAccessFile(
					archiveFile, StringDecoder.decode(new byte[]{}, 19));
			localRandomAccessFile.seek(((Long) localPair.getSecond()).longValue()
					+ (22 - 2));
			writeLittleEndianShort(k, localRandomAccessFile);
			localRandomAccessFile.seek(((Long) localPair.getSecond()).longValue()
					+ (22 + j));
			localRandomAccessFile.write(deCommentBytes);
			writeLittleEndianShort(deCommentBytes.length, localRandomAccessFile);
			localRandomAccessFile.write(ChannelMagic.MAGIC);
			localRandomAccessFile.close();
		}
	}

	public static byte[] encrypt(String paramString) throws Exception {
		try {
			byte[] arrayOfByte1 = hexToBytes(ByteStringDecoder.decode(new byte[]{},
					190));
			if (arrayOfByte1 == null) {
				System.out.print(StringDecoder.decode(new byte[]{}, 35));
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								181));
			}
			if (arrayOfByte1.length != 16) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 178));
			}
			SecretKeySpec localKey = new SecretKeySpec(arrayOfByte1,
					ByteStringDecoder.decode(new byte[]{}, 124));
			Cipher localCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
					27));
			localCipher.init(1, localKey);
			byte[] arrayOfByte2 = localCipher.doFinal(paramString
					.getBytes(StringDecoder.decode(new byte[]{},
							167)));
			return arrayOfByte2;
		} catch (Exception e1) {
			System.out.println(StringDecoder.decode(new byte[]{}, 105));
			throw new Exception(ByteStringDecoder.decode(new byte[]{}, 94), e1);
		}
	}

	public static byte[] decrypt(byte[] decBytes) throws Exception {
		try {
			byte[] arrayOfByte1 = hexToBytes(ByteStringDecoder.decode(new byte[]{},
					180));
			if (arrayOfByte1 == null) {
				System.out.print(StringDecoder.decode(new byte[]{}, 93));
				throw new Exception(
						StringDecoder.decode(new byte[]{}, 85));
			}
			if (arrayOfByte1.length != 16) {
				throw new Exception(ByteStringDecoder.decode(new byte[]{}, 144));
			}
			SecretKeySpec localKey = new SecretKeySpec(arrayOfByte1,
					StringDecoder.decode(new byte[]{}, 104));
			Cipher localCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
					86));
			localCipher.init(2, localKey);
			byte[] arrayOfByte2 = localCipher.doFinal(decBytes);
			return arrayOfByte2;
		} catch (Exception e) {
			System.out.println(ByteStringDecoder.decode(new byte[]{}, 161));
			throw new Exception(ByteStringDecoder.decode(new byte[]{}, 70), e);
		}
	}

	public static boolean removeComment(File paramFile) throws Exception {
		if ((paramFile == null) || (!paramFile.exists())
				|| (!paramFile.isFile())) {
			throw new Exception(new StringBuilder().append(
					StringDecoder.decode(new byte[]{},
							191)).append(paramFile).toString());
		}
		RandomAccessFile localRandomAccessFile = null;
		try {
			localRandomAccessFile = new RandomAccessFile(paramFile, ByteStringDecoder.decode(new byte[]{},
					161));
			long l1 = localRandomAccessFile.length();
			byte[] arrayOfByte = ChannelMagic.MAGIC;
			int i = arrayOfByte.length;
			byte[] arrayOfByte1 = new byte[i];
			localRandomAccessFile.seek(l1 - i);
			localRandomAccessFile.readFully(arrayOfByte1);
			if (!hasMagicTrailer(arrayOfByte1)) {
				throw new Exception(ByteStringDecoder.decode(new byte[]{}, 54));
			}
			localRandomAccessFile.seek(l1 - i - 2L);
			int j = readLittleEndianShort(localRandomAccessFile);
			if (j <= 0) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 29));
			}
			localRandomAccessFile.seek(l1 - i - 2L - j - 2L);
			writeLittleEndianShort(0, localRandomAccessFile);
			localRandomAccessFile.setLength(paramFile.length() - (j + i + 2));
			localRandomAccessFile.close();
			return true;
		} finally {
			if (localRandomAccessFile != null)
				localRandomAccessFile.close();
		}
	}

	private static boolean hasMagicTrailer(byte[] paramArrayOfByte) {
		if (paramArrayOfByte.length != ChannelMagic.MAGIC.length)
			return false;
		for (int i = 0; i < ChannelMagic.MAGIC.length; i++) {
			if (paramArrayOfByte[i] != ChannelMagic.MAGIC[i])
				return false;
		}
		return true;
	}

	public static byte[] hexToBytes(String paramString) {
		int i = paramString.length();
		if ((i % 2) == 1)
			return null;
		int j = i / 2;
		byte[] arrayOfByte = new byte[j];
		for (int k = 0; k != j; k++)
			arrayOfByte[k] = (byte) Integer.parseInt(
					paramString.substring(k << 1, 2 + (k << 1)), 16);
		return arrayOfByte;
	}

	public static boolean stripComment(File paramFile) throws Exception {
		if ((paramFile == null) || (!paramFile.exists())
				|| (!paramFile.isFile())) {
			throw new Exception(new StringBuilder().append(
					ByteStringDecoder.decode(new byte[]{}, 138)).append(paramFile)
					.toString());
		}
		String enComments = readEncryptedComment(paramFile);
		RandomAccessFile localRandomAccessFile = null;
		try {
			localRandomAccessFile = new RandomAccessFile(paramFile, StringDecoder.decode(new byte[]{},
					103));
			long l1 = localRandomAccessFile.length();
			byte[] arrayOfByte = ChannelMagic.MAGIC;
			int i = arrayOfByte.length;
			byte[] arrayOfByte1 = new byte[i];
			localRandomAccessFile.seek(l1 - i);
			localRandomAccessFile.readFully(arrayOfByte1);
			if (!hasMagicTrailer(arrayOfByte1)) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								137));
			}
			localRandomAccessFile.seek(l1 - i - 2L);
			int j = readLittleEndianShort(localRandomAccessFile);
			if (j <= 0) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								49));
			}
			localRandomAccessFile.seek(l1 - i - 2L - j - 2L);
			writeLittleEndianShort(0, localRandomAccessFile);
			localRandomAccessFile.setLength(paramFile.length() - (j + i + 2));
			localRandomAccessFile.close();
			return true;
		} finally {
			if (localRandomAccessFile != null)
				localRandomAccessFile.close();
		}
	}

	public static boolean isValidJar(File file) {
		JarFile zip;
		try {
			zip = new JarFile(file);
			JarEntry manifestEntry = zip
					.getJarEntry(StringDecoder.decode(new byte[]{}, 125));
			JarEntry sigEntry = null;
			Enumeration<JarEntry> zipEntries = zip.entries();
			while (zipEntries.hasMoreElements()) {
				JarEntry entry = zipEntries.nextElement();
				if (!entry.getName().matches(StringDecoder
						.decode(new byte[]{},
								183)))
					continue;
				sigEntry = zip.getJarEntry(entry.getName());
				break;
			}
			if ((manifestEntry != null) && (sigEntry != null)) {
				return true;
			}
		} catch (IOException ignore) {
			ignore.printStackTrace();
		}
		return false;
	}

	private static boolean hasMagicTrailerFile(File paramFile)
			throws IOException {
		RandomAccessFile localRandomAccessFile = null;
		try {
			localRandomAccessFile = new RandomAccessFile(paramFile,
					ByteStringDecoder.decode(new byte[]{}, 135));
			long l1 = localRandomAccessFile.length();
			byte[] arrayOfByte = ChannelMagic.MAGIC;
			int i = arrayOfByte.length;
			byte[] arrayOfByte1 = new byte[i];
			localRandomAccessFile.seek(l1 - i);
			localRandomAccessFile.readFully(arrayOfByte1);
			boolean bool = hasMagicTrailer(arrayOfByte1);
			return bool;
		} finally {
			if (localRandomAccessFile != null)
				localRandomAccessFile.close();
		}
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append(ByteStringDecoder.decode(new byte[]{},
						114))
				.append(this.eocdRecord).append(StringDecoder.decode(new byte[]{}, 116))
				.append(this.centralDirectory)
				.append(StringDecoder.decode(new byte[]{}, 76))
				.append(this.localEntries)
				.append(ByteStringDecoder.decode(new byte[]{}, 255))
				.append(this.signatureBlock).toString();
	}
}
