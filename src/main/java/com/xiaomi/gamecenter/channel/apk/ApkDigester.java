/*
 * Computes a hex-encoded message digest of an APK as if one ID-value pair had been removed from
 * its signing block. computeDigest finds the ZIP end-of-central-directory record and checks the
 * signing block that sits just before the central directory. It parses that block's pairs with
 * parseIdValuePairs, drops the pair with ID 1296648281 and rebuilds the block with
 * buildSigningBlock. It then streams the file through the digest in 8192-byte chunks, hashing the
 * rebuilt block in place of the original and a corrected central-directory offset in place of the
 * one in the end record. Null is returned when the file does not exist or that pair is absent.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureChecks;
import com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureException;
import com.xiaomi.gamecenter.channel.apk.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.apk.qw.ZipFooterReader;
import com.xiaomi.gamecenter.channel.apk.st.HexEncoder;

import stringguard.runtime.core.codec.bytestringdecoder.StringDecoder;
import stringguard.runtime.core.codec.bytestringdecoder.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ApkDigester {
	private final ByteBuffer contentBuffer;
	private final long sigBlockOffset;
	private final long sigBlockSize;
	private final long cdOffset;
	private final ByteBuffer cdBuffer;
	public ApkDigester(ByteBuffer content, long off, long size, long cdOffset, ByteBuffer cdBuffer) {
		super();
		this.contentBuffer = content;
		this.sigBlockOffset = off;
		this.sigBlockSize = size;
		this.cdOffset = cdOffset;
		this.cdBuffer = cdBuffer;
	}

	/**
	 * Throws ApkSignatureException for a ZIP64 footer, an inconsistent central directory, a bad
	 * block footer or size, or a missing pair with ID -262969152.
	 */
	public static String computeDigest(String apkPath, String algorithm) throws ApkSignatureException
			,IOException,NoSuchAlgorithmException {
		File f = new File(apkPath);
		if(!f.exists()){
			return null;
		}
		// The try-with-resources closes this first handle, which is used only to locate and read
		// the structures; hashing uses a second handle.
		try (RandomAccessFile fileInput = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 227))) {
		// The returned pair holds the end-record buffer and the end record's file offset.
		Pair2 eocdParts = ZipFooterReader.readEndOfCentralDirectory(fileInput);
		ByteBuffer eoi = (ByteBuffer)eocdParts.getFirst();
		long eocdOffset = ((Long)eocdParts.getSecond()).longValue();
		if(ApkSignatureChecks.hasZip64Footer(fileInput, eocdOffset)) {
			throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 217));
		} else {
			// The value read from the end record is the start of the central directory.
			long zip64EocdOffset = ApkSignatureChecks.getCentralDirectoryOffset(eoi);
			if(zip64EocdOffset > eocdOffset) {
				throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 172)).append(zip64EocdOffset).append(StringDecoder.decode(new byte[]{}, 60)).append(eocdOffset).toString());
			} else {
				long zip64EocdSize = ApkSignatureChecks.getCentralDirectorySize(eoi);
				// The central directory must end exactly where the end record begins, so no bytes
				// lie between them.
				if(zip64EocdOffset + zip64EocdSize != eocdOffset) {
					throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 232));
				} else if(zip64EocdOffset < 32L) {
					throw new ApkSignatureException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 130)).append(zip64EocdOffset).toString());
				} else {
					ByteBuffer apkSigningBlock6 = ByteBuffer.allocate(24);
					apkSigningBlock6.order(ByteOrder.LITTLE_ENDIAN);
					// Reads the 24 bytes just before the central directory: the footer's size
					// field at offset 0 and two magic longs at offsets 8 and 16.
					fileInput.seek(zip64EocdOffset - (long)apkSigningBlock6.capacity());
					fileInput.readFully(apkSigningBlock6.array(), apkSigningBlock6.arrayOffset(), apkSigningBlock6.capacity());
					// 签名块尾部的魔数
					if(apkSigningBlock6.getLong(8) == 2334950737559900225L && apkSigningBlock6.getLong(16) == 3617552046287187010L) {
						long apkSigBlockSizeInFooter = apkSigningBlock6.getLong(0);
						// The size counts the 24-byte footer, so it cannot be smaller; the upper
						// bound keeps 8 + size within int range for the cast below.
						if(apkSigBlockSizeInFooter >= (long)apkSigningBlock6.capacity() && apkSigBlockSizeInFooter <= 2147483639L) {
							// The size fields exclude the leading 8-byte header, so a footer size
							// of 4088 gives a 4096-byte block starting 4096 bytes before the
							// central directory.
							int totalSize = (int)(8L + apkSigBlockSizeInFooter);
							long apkSigBlockOffset = zip64EocdOffset - (long)totalSize;
							if(apkSigBlockOffset < 0L) {
								throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 92)).append(apkSigBlockOffset).toString());
							} else {
								ByteBuffer apkSigningBlock = ByteBuffer.allocate(totalSize);
								apkSigningBlock.order(ByteOrder.LITTLE_ENDIAN);
								fileInput.seek(apkSigBlockOffset);
								fileInput.readFully(apkSigningBlock.array(), apkSigningBlock.arrayOffset(), apkSigningBlock.capacity());
								long apkSigBlockSizeInHeader = apkSigningBlock.getLong(0);
								// The header and footer copies of the size must agree, or the
								// block is rejected.
								if(apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
									throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 27)).append(apkSigBlockSizeInHeader).append(StringDecoder2.decode(new byte[]{}, 35)).append(apkSigBlockSizeInFooter).toString());
								} else {
									Pair2 apkSigningBlockPairMeta = Pair2.of(apkSigningBlock,Long.valueOf(apkSigBlockOffset));
									// Captures the central-directory bytes and all bytes before
									// the signing block, each paired with its file offset.
									Pair2 cdParts = Pair2.of(readBytes(fileInput, zip64EocdOffset, (int)(eocdOffset - zip64EocdOffset)), Long.valueOf(zip64EocdOffset));
									Pair2 zipEntriesPairMeta = Pair2.of(readBytes(fileInput, 0L, (int)((Long)apkSigningBlockPairMeta.getSecond()).longValue()), Long.valueOf(0L));
									ChannelCommentEditor channelCommentEditor = new ChannelCommentEditor();
									channelCommentEditor.localEntries = zipEntriesPairMeta;
									channelCommentEditor.signatureBlock = apkSigningBlockPairMeta;
									channelCommentEditor.centralDirectory = cdParts;
									channelCommentEditor.eocdRecord = eocdParts;
									
									Map parsedpairs = parseIdValuePairs(apkSigningBlock);
									// A block without ID -262969152 is an error, while a block
									// without ID 1296648281 has nothing to strip and yields null.
									if(!parsedpairs.containsKey(Integer.valueOf(-262969152))) {
										throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 180));
									} else if(!parsedpairs.containsKey(Integer.valueOf(1296648281))) {
										return null;
									} else {
										parsedpairs.remove(Integer.valueOf(1296648281));
										//重建签名块buffer
										apkSigningBlock = buildSigningBlock(parsedpairs);
										byte[] lastSigningBytes = apkSigningBlock.array();
										// cdlen is the byte count before the signing block, cdsize
										// is the original block length (totalSize), and cdoffsetL
										// is where the central directory starts.
										int cdlen = ((ByteBuffer)channelCommentEditor.localEntries.getFirst()).remaining();
										long cdsize = ((ByteBuffer)channelCommentEditor.signatureBlock.getFirst()).remaining();
										long cdoffsetL = ((Long)channelCommentEditor.centralDirectory.getSecond()).longValue();
										// eocd 中 cd 偏移量字段的位置
										int sblen = (int)((Long)channelCommentEditor.eocdRecord.getSecond()).longValue() + 16;
										
							            /** 文件长度 **/  
							            long length = 0L;  
							            // The file is read again through its own handle, which is
							            // closed only after the loop finishes.
							            RandomAccessFile randomAccessFile =new RandomAccessFile(apkPath, StringDecoder2.decode(new byte[]{}, 105));  
							            length = randomAccessFile.length(); 
							            
										final long fileSize = length;  

										// An unknown algorithm name makes getInstance throw
										// NoSuchAlgorithmException.
										MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
										byte[] byteArray = new byte[8192];  
										int currentPos = 0;  
										// The four flags make the loop hash the prefix, then the
										// rebuilt block, then bytes up to the offset field, then
										// the corrected offset, then the rest of the file, each
										// step once.
										int  isWriteCD = 0; 
										int  isCDLEN = 0;
										int isWriteSig = 0; 
										int isSBLEN = 0;
										while(currentPos < fileSize) {
							                //digest签名数据块新的字节数据.
							                if(isWriteCD != 0 && isSBLEN == 0) {  
							                	// Runs on the pass after the prefix is complete.
							                	// Seeking to cdoffsetL skips the original block, and
							                	// adding cdsize moves currentPos from cdlen to
							                	// cdoffsetL, keeping it equal to the file pointer.
							                	messageDigest.update(lastSigningBytes);  
							                	//跳到cd数据的开头.
							                	randomAccessFile.seek(cdoffsetL);
							                    currentPos += cdsize;
							                	isSBLEN = 1;
							                }
											
											if(isWriteSig != 0 && isCDLEN == 0) {
												// eocd 中的 cd 偏移量按新签名块的大小修正后参与摘要.
							                    int cdOffset = (int) (cdoffsetL  - (cdsize -  apkSigningBlock.remaining()));
							                    byte[] endxx = new byte[4];
							                    // The offset is written as four little-endian bytes,
							                    // matching the byte order of the ZIP end record.
							                    endxx[0] = (byte) ((cdOffset) & 0xFF);
							                    endxx[1] = (byte) ((cdOffset >> 8) & 0xFF);
							                    endxx[2] = (byte) ((cdOffset >> 16) & 0xFF);
							                    endxx[3] = (byte) ((cdOffset >>> 24) & 0xFF);
							                    messageDigest.update(endxx);
							                    // Skips the original four offset bytes so they are
							                    // not hashed as well.
							                    randomAccessFile.skipBytes(4);  
							                    currentPos += 4;
							                    isCDLEN = 1;
											}
											
											int realLength;
							                // 简单判断计算数据是否超出了签名块之前的内容.
							                if(isWriteCD == 0 && currentPos + byteArray.length > cdlen) {  
							                    // This read is capped so it stops exactly at the
							                    // block; with cdlen 100000, twelve full chunks reach
							                    // 98304 and this read takes the last 1696 bytes.
							                    isWriteCD = 1;
							                    realLength = cdlen - currentPos;  
							                } else if(isWriteSig == 0 && currentPos + byteArray.length > sblen) {  
							                    isWriteSig = 1;
							                    realLength = sblen - currentPos;  
							                } else {
							                    // Outside the two boundaries, full 8192-byte chunks
							                    // are read, with a shorter final chunk at end of
							                    // file.
							                    if(fileSize - currentPos > byteArray.length) {  
							                    	realLength = byteArray.length;  
							                    } else {  
							                    	realLength = (int)(fileSize - currentPos);  
							                    }  
							                }  
							                // read may return fewer bytes than requested, so
							                // currentPos and the digest advance by the count
							                // actually read.
							                int realLengthItem = randomAccessFile.read(byteArray, 0, realLength);  
							                if (realLengthItem == -1) {  
							                    break;  
							                }  
							                currentPos += realLengthItem;  
						                  
							                // 更新摘要信息  
							                messageDigest.update(byteArray, 0, realLengthItem);
										}  
									    
										randomAccessFile.close();
										
										byte[] hashVerify = messageDigest.digest();
										// The digest bytes are returned as a hex string.
										return HexEncoder.encode(hashVerify);
										
									}
								}
							}
						} else {
							throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 59)).append(apkSigBlockSizeInFooter).toString());
						}
					} else {
						throw new ApkSignatureException(StringDecoder.decode(new byte[]{}, 200));
					}
				}
			}
		}
		}
	}
	
	private static ByteBuffer readBytes(RandomAccessFile fileInput, long offset, int size) throws IOException{
		ByteBuffer tmp = ByteBuffer.allocate(size);
		tmp.order(ByteOrder.LITTLE_ENDIAN);
		fileInput.seek(offset);
		fileInput.readFully(tmp.array(), tmp.arrayOffset(), tmp.capacity());
		return tmp;
	}
	
    /**
     * Serializes the pairs in map iteration order, each as an 8-byte length (value length + 4), a
     * 4-byte ID and the value bytes. The pairs are wrapped in a header size and the same size plus
     * two magic longs as footer. A null or empty map throws.
     */
    private static ByteBuffer buildSigningBlock(Map parsedpairs) {
        if(parsedpairs != null && !parsedpairs.isEmpty()) {
            // The 24 covers the footer, and each pair adds 12 bytes for its length and ID fields.
            long resultSize = 24L;
            Iterator sizeEntries = parsedpairs.entrySet().iterator();
    
            while(sizeEntries.hasNext()) {
                Entry entry = (Entry)sizeEntries.next();
                resultSize += (long)(((ByteBuffer)entry.getValue()).remaining() + 12);
            }
    
            // One pair with a 100-byte value gives size 24 + 112 = 136 and capacity 144, because
            // the leading size field is not counted in itself.
            int capacity = (int)(8L + resultSize);
            ByteBuffer block = ByteBuffer.allocate(capacity);
            block.order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(resultSize);
            Iterator entries = parsedpairs.entrySet().iterator();
    
            while(entries.hasNext()) {
                Entry pair = (Entry)entries.next();
                ByteBuffer value = (ByteBuffer)pair.getValue();
                block.putLong(value.remaining() + 4);
                block.putInt(((Integer)pair.getKey()).intValue());
                // Copies the value through its backing array, from its current position, without
                // moving the source buffer's position.
                block.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
            }
    
            block.putLong(resultSize);
            block.putLong(2334950737559900225L);
            block.putLong(3617552046287187010L);
            // Every byte of the computed capacity must have been written; anything left over means
            // the sizes disagreed.
            if(block.remaining() > 0) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 185));
            } else {
                ((Buffer) block).flip();
                // After the flip, remaining() equals the full block length, which computeDigest
                // uses to correct the central-directory offset.
                return block;
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 130));
        }
    }
    
    /**
     * Parses the pairs between the 8-byte size header and the 24-byte footer into a LinkedHashMap
     * keyed by ID, preserving file order.
     */
    private static Map parseIdValuePairs(ByteBuffer apkSigningBlock) throws ApkSignatureException {
        // Lengths and IDs are read as little-endian values, so a buffer in any other order is
        // rejected.
        if(apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 255));
        } else {
            ByteBuffer pairs = ByteBufferUtils.slice(apkSigningBlock, 8, apkSigningBlock.capacity() - 24);
            LinkedHashMap result = new LinkedHashMap();
            int pairIndex = 0;
    
            while(pairs.hasRemaining()) {
                ++pairIndex;
                if(pairs.remaining() < 8) {
                    throw new ApkSignatureException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 199)).append(pairIndex).toString());
                }
    
                long nextEntryValue = pairs.getLong();
                // Each length must cover at least the 4-byte ID and fit in an int.
                if(nextEntryValue >= 4L && nextEntryValue <= 2147483647L) {
                    int nextEntryValueInt = (int)nextEntryValue;
                    // The next pair's start is recorded before the ID and value are read, so the
                    // position can be set to it exactly afterwards.
                    int nextEntryOffset = pairs.position() + nextEntryValueInt;
                    // A length larger than the bytes left in the pair region means the pair is
                    // truncated.
                    if(nextEntryValueInt > pairs.remaining()) {
                        throw new ApkSignatureException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 80)).append(pairIndex).append(StringDecoder2.decode(new byte[]{}, 32)).append(nextEntryValueInt).append(StringDecoder2.decode(new byte[]{}, 125)).append(pairs.remaining()).toString());
                    }
    
                    int id = pairs.getInt();
                    Object dataSize = ByteBufferUtils.readSlice(pairs, nextEntryValueInt - 4);
                    // A repeated ID replaces the earlier value but keeps the key's original
                    // position in the map.
                    result.put(Integer.valueOf(id), dataSize);
                    ((Buffer) pairs).position(nextEntryOffset);
                } else {
                    throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 13)).append(pairIndex).append(StringDecoder.decode(new byte[]{}, 214)).append(nextEntryValue).toString());
                }
            }
    
            // A block with no pairs is treated as an error.
            if(result.isEmpty()) {
                throw new ApkSignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 184)).append(pairIndex).toString());
            } else {
                return result;
            }
        }
    }
}
