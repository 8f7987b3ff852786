/*
 * Reflection-driven binary codec base: a subclass lists public field names in fieldsList, and
 * parse, toBytes, size and toString each walk that list in order, dispatching on the field's type.
 * Integer, Short and Byte fields and arrays of them go through the HandleByte entries in
 * mTypeTable, with byte order from AlignType, while fields whose type implements StructParse
 * recurse into that type's own methods via reflection. Array lengths come from ArraySize or
 * ReferField, and ReferField and Choice read another field's current value, so that field must
 * come earlier in fieldsList for parse to see it.
 */
package com.data.struct;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 这个是一个通用的bin 解析类，基础的C解析库， 后面可以基于它进行扩张
 * @基本支持类型Byte,Short,Integer及其数组, 以及StructParse子结构
 *
 */
public abstract class BasicStruct implements StructParse{
	private static final String TAG = "BasicStruct";
	//转化表 类型转化表. 作为基础数据类型转化为二进制的公共方法
	private final HashMap<Class<?>, HandleByte> mTypeTable = new HashMap<Class<?>, HandleByte>(){{
		// Keys are boxed wrapper classes, so only Integer, Short and Byte fields match; a
		// primitive int field has type int.class and falls through to the unsupported branch in
		// each walk.
		put(Integer.class, new IntegerHandle());
		put(Short.class, new ShortHandle());
		put(Byte.class, new ByteHandle());
	}};


	/**
	 * Decodes fields in fieldsList order starting at offset and returns the offset just past the
	 * last field, so a parent struct can continue from there.
	 */
	@Override
	public int parse(byte[] src, int offset) throws ParseErrorException {
		Field[] declaredFields = this.getClass().getDeclaredFields();
		//按照解析的顺序，先后依次进行解析
		for(String x : fieldsList()) {
			// Checked before every field, so any field starting exactly at the end of the buffer
			// fails, even a zero-length array or a skipped Choice field; e.g. a 4-byte buffer
			// holding one Integer followed by any other field fails here with offset 4.
			if(offset >= src.length){
				throw new ParseErrorException("buffer is out of bounds : offset" + offset+" total:"+src.length);
			}
			//获取到指定名字的字段
			Field field = null;
			try {
				// getField finds only public fields, inherited ones included, so a missing or
				// non-public name ends the parse with an error.
				field = this.getClass().getField(x);
			} catch (NoSuchFieldException e) {
				throw new ParseErrorException(e.getMessage());
			}
			//获取到指定的填充类型
			int align = 0;
			align = getAlignType(field.getAnnotations());

			if(field.getType().isArray()){
                int size = getArraySize(field.getAnnotations(),declaredFields);
				// Size is -1 when neither annotation is present or the ReferField value was
				// rejected; a size of 0 is allowed and yields an empty array.
				if(size < 0) {
					throw new ParseErrorException("Must add ArraySize annoation or RefField when type is Array");
				}
				// A fresh array is built on every parse, so struct slots start null and each gets
				// a new instance, which needs an accessible no-argument constructor.
				Object objs = Array.newInstance(field.getType().getComponentType(), size);
				for(int i=0; i< size; i++) {
					//子类如果是继承 StructParse
					if(StructParse.class.isAssignableFrom(field.getType().getComponentType())) {
						try {
							Method method= field.getType().getComponentType().getMethod("parse", byte[].class, int.class);
							Object obj = Array.get(objs, i);
							if(obj == null) {
								obj = field.getType().getComponentType().newInstance();
							}
							// When the buffer runs out mid-array, the element is stored
							// default-constructed and unparsed, and offset does not move.
							if(offset < src.length) {
								offset = (Integer)method.invoke(obj, src, offset);
							}else {
								System.out.println("no space for next parse !!!");
							}
							
								Array.set(objs, i , obj);
						} catch (Exception e) {
							throw new ParseErrorException(e.getMessage());
						}
					}else {
						//一般的数组通过
						if(offset + mTypeTable.get(field.getType().getComponentType()).offset() > src.length) {
							throw new ParseErrorException("buffer is out of bounds : offset" + offset+" total:"+src.length);
						}
						// Each element uses the field's AlignType and advances by the handler's
						// width; e.g. three Short elements from offset 10 read bytes 10 to 15 and
						// leave offset at 16.
						Array.set(objs, i ,mTypeTable.get(field.getType().getComponentType()).Byte2T(src, offset,align));
						offset += mTypeTable.get(field.getType().getComponentType()).offset();
					}
				}
				try {
					field.set(this, objs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Skips the scalar and struct branches below, which would reject an array type as
				// unsupported.
				continue;
			}
			
			if(mTypeTable.containsKey(field.getType())){
				try {
					align = getAlignType(field.getAnnotations());
					if(offset + mTypeTable.get(field.getType()).offset() > src.length) {
						throw new ParseErrorException("buffer is out of bounds : offset" + offset+" total:"+src.length);
					}
					field.set(this,mTypeTable.get(field.getType()).Byte2T(src,offset,align));
					offset += mTypeTable.get(field.getType()).offset();
				} catch (Exception e) {
					throw new ParseErrorException(e.getMessage());
				}
			}
			else if(StructParse.class.isAssignableFrom(field.getType())) {
				try {
					boolean isSkip = false;

					Annotation[] arrays = field.getAnnotations();
					for(int i=0; i< arrays.length; i++) {
						// Every Choice annotation is checked and any mismatch skips the field; the
						// referenced field is read as it stands at this moment.
						if(arrays[i] instanceof Choice) {
							Choice choice = (Choice)arrays[i];
							Field refField = this.getClass().getField(choice.fieldName());
							Integer fieldValue;
							//matchStr 为空时比较数字 match, 否则比较字符串 matchStr
							if(choice.matchStr().equals("")) {
								// Numeric mode casts the referenced field to Integer, so it must
								// be an Integer field; e.g. value 2 with match 2 parses the
								// struct, value 3 skips it.
								fieldValue = (Integer)refField.get(this);
								Log.d(TAG, "choice value : "+fieldValue+" match : "+choice.match());
								if (!fieldValue.equals(choice.match())) {
									isSkip = true;
								}
							}else {
								// String mode needs a Byte[] field, turned into text by getString
								// up to its first zero byte.
								String value = getString((Byte[])refField.get(this));
								Log.d(TAG, "choice value : "+value+" match : "+choice.matchStr());
								if(!value.equals(choice.matchStr())) {
									isSkip = true;
								}
							}
						}
					}
					if(isSkip){ 
						Log.d(TAG, "parse: skip : "+field.getName());
						// A skipped field consumes no bytes and keeps whatever object it held
						// before.
						continue;
					}

					Method method= field.getType().getMethod("parse", byte[].class, int.class);
					// An existing nested object is reused, otherwise a new one is stored first, so
					// the nested struct is filled in place.
					Object obj = field.get(this);
					if(obj == null) {
						obj = field.getType().newInstance();
						field.set(this, obj);
					}
					if(offset < src.length) {
						Log.d(TAG, "offset : "+offset +"source : "+src.length);
						offset = (Integer)method.invoke(obj, src, offset);
					}else {
						System.out.println("no space for next parse !!!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					throw new ParseErrorException(e.getMessage());
				}
			}
			
			
			else {
				System.out.println("do nothing");
				// Any other type, such as primitive int or String, ends parsing with an error.
				throw new ParseErrorException("Field Type not support,Must be Integer Byte String or BasicStruct Extented");
			}
		}

		return offset;
	}
	/**
	 * Encodes fields in fieldsList order into a buffer that starts at 4096 bytes and grows, then
	 * returns a copy trimmed to the bytes written. Null scalars and arrays are replaced by
	 * defaults that are stored back into the object; reflection failures are printed and the field
	 * is left out instead of thrown.
	 */
	@Override
	public byte[] toBytes() throws ParseErrorException {
		byte[] result = new byte[4096];
		
		Field[] declaredFields = this.getClass().getDeclaredFields();
		//按照解析的顺序，先后依次进行解析
		int count =0;
		for(String x : fieldsList()) {
			//获取到指定名字的字段
			Field field = null;
			try {
				field = this.getClass().getField(x);
			} catch (NoSuchFieldException e) {
				throw new ParseErrorException(e.getMessage()+"filed name : "+x);
			}
			//获取到指定的填充类型
			int align = getAlignType(field.getAnnotations());

			if(field.getType().isArray()){
				// Exactly size elements are written, whatever the array's length. Elements past
				// the end of a shorter array are written as defaults, as null ones are.
				int size = getArraySize(field.getAnnotations(),declaredFields);
				// With no usable size annotation size is -1, so the field writes nothing: either
				// the loop is empty or, for a null array, Array.newInstance throws and the
				// exception is printed.
				try {
					Object objs = field.get(this);
					if(objs == null) {
						objs = Array.newInstance(field.getType().getComponentType(), size);
						//没有对应的转化类型时不初始化, 否则会出现空指针
						for(int i=0; i< size; i++){
							if(mTypeTable.get(field.getType().getComponentType()) == null) {
								break;
							}
							Array.set(objs, i, mTypeTable.get(field.getType().getComponentType()).initValue());
						}
						field.set(this, objs);
					}
					for(int i=0; i< size; i++) {
						Object item = i < Array.getLength(objs) ? Array.get(objs, i) : null;

						//子类如果是继承 StructParse
						if(StructParse.class.isAssignableFrom(field.getType().getComponentType())) {
							Method method= field.getType().getComponentType().getMethod("toBytes");
							if(item == null) {
								// A null struct element is encoded as a fresh default instance,
								// which is not stored into the array.
								item = field.getType().getComponentType().newInstance();
							}
							byte[] tmpbuf = (byte[])method.invoke(item);
							// appendByte may return a larger new array, so result must be
							// reassigned; count is the next write position.
							result = appendByte(tmpbuf,result,count);
							count += tmpbuf.length;
						}else {
							//一般的数组通过
							if(item == null) {
								item = mTypeTable.get(field.getType().getComponentType()).initValue();
							}
							byte [] buf_tmp = mTypeTable.get(field.getType().getComponentType()).T2Bytes(item, align); 
							result =appendByte(buf_tmp, result, count);
							count +=buf_tmp.length;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(mTypeTable.containsKey(field.getType())){
				try {
					Object obj = field.get(this);
					if(obj == null){
						obj = this.mTypeTable.get(field.getType()).initValue();
						field.set(this, obj);
					}
					// Uses the field's AlignType, so the byte order written matches the order
					// parse reads.
					byte[] buf_tmp =mTypeTable.get(field.getType()).T2Bytes(obj,align);
					result = appendByte(buf_tmp,result,count);
					count += buf_tmp.length;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else if(StructParse.class.isAssignableFrom(field.getType())){
				try {
					Method method = field.getType().getMethod("toBytes");
					Object obj = field.get(this);
					if(obj == null) {
						System.out.println(" obj is null new instance ");
						// The temporary instance is only encoded; the field itself stays null.
						obj = field.getType().newInstance();
					}
					byte[] tmpbuf = (byte[])method.invoke(obj);
					result =appendByte(tmpbuf,result,count);
					count += tmpbuf.length;
					System.out.println(" parse inter struct : "+tmpbuf.length);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				System.out.println("do nothing : "+field.getType());
			}
		}
		// Drops the unused tail of the buffer, so the result length equals count.
		return Arrays.copyOf(result, count);
	}
	/** 返回最终的size */
	@Override
	public int size() throws ParseErrorException {
		// Sums encoded widths without a buffer, but Choice is not consulted, so an optional struct
		// counts even when parse would skip it. For struct arrays one fresh default instance
		// supplies the width of every element; e.g. ArraySize 3 over a struct of size 6 adds 18.
		int size = 0;
		Field[] declaredFields = this.getClass().getDeclaredFields();
		//按照解析的顺序，先后依次进行解析
		for(String x : fieldsList()) {
			//获取到指定名字的字段
			Field field = null;
			try {
				field = this.getClass().getField(x);
			} catch (NoSuchFieldException e) {
				throw new ParseErrorException(e.getMessage());
			}
			if(field.getType().isArray()){
				int num = getArraySize(field.getAnnotations(),declaredFields);
				// Arrays whose size is -1 or 0 add nothing.
				if(num > 0){
					if(StructParse.class.isAssignableFrom(field.getType().getComponentType())) {
						try {
							Object instance = field.getType().getComponentType().newInstance();
							Method method = field.getType().getComponentType().getMethod("size");
							int interExt = (int)method.invoke(instance);
							if(interExt > 0) {
								size += (interExt * num);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						size += num * mTypeTable.get(field.getType().getComponentType()).offset();
					}
				}
			}else if(mTypeTable.containsKey(field.getType())){
				size += mTypeTable.get(field.getType()).offset();
			}else if(StructParse.class.isAssignableFrom(field.getType())){
				try {
					Method method = field.getType().getMethod("size");
					// Uses the current nested object when set, so arrays inside it sized by
					// ReferField reflect counts already parsed or assigned.
					Object obj = field.get(this);
					if(obj == null) {
						obj = field.getType().newInstance();
					}
					
					int interSize = (Integer)method.invoke(obj);
					// Non-positive nested sizes are ignored rather than subtracted.
					if(interSize > 0) {
						size += interSize;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				System.out.println("do nothing : "+field.getType());
			}
		}
		return size;
    }

    /**
     * Converts a Byte array to a String up to the first zero byte, as with a C string, using the
     * platform default charset; e.g. {0x41, 0x42, 0x00, 0x43} gives "AB". Null or empty input
     * gives null.
     */
    public static String getString(Byte[] buf){
		if(buf == null || buf.length == 0){
			return null;
		}
		byte[] dst = new byte[buf.length];
		int count = 0;
		
		for(int i=0; i< buf.length; i++){
			if((byte)buf[i] == (byte)0x00){
				break;
			}
			dst[count] = (byte)buf[i];

			count++;
		}
		return new String(dst,0,count);
	}
	
	/**
	 * Unboxes each element into a new primitive array of the same length; null or empty input
	 * returns null.
	 */
	public byte [] ByteTobyte(Byte [] src) {
		if(src == null || src.length == 0) {
			return null;
		}
		byte [] dst = new byte[src.length];
		for(int i=0; i< src.length; i++) {
			dst[i] = src[i];
		}
		
		return dst;
	}
	
	/**
	 * 计算校验和
	 * @param begin
	 * @param src
	 * @return int
	 */
	public static int checkSum(int begin, BasicStruct... src) {
		// Concatenates the toBytes output of each struct into a 2048-byte scratch buffer, so the
		// total must fit there, and sums its signed bytes from begin to the end of the buffer;
		// zero padding adds nothing. E.g. bytes 0x01 and 0xFF with begin 0 give 1 + (-1) = 0.
		// Structs that fail to encode are printed and left out, and no structs gives 0.
		byte[] cache_memory = new byte[2048];

		if(src.length > 0){
			int offset =0;
			for(int i=0; i< src.length; i++){
				try {
					byte[] buf_tmp = src[i].toBytes();
					if(buf_tmp != null) {
						System.arraycopy(buf_tmp, 0, cache_memory, offset, buf_tmp.length);
						offset += buf_tmp.length;
					}
				} catch (ParseErrorException e) {

					e.printStackTrace();
				}
			}

			int checkData = 0;
			for(int i= begin; i< cache_memory.length; i++){
				checkData += cache_memory[i];
			}

			return checkData;
		}
		return 0;
	}

	/**
	 * 将byte[]追加到byte[]的指定位置
	 * @param src 源byte[]
	 * @param cpy 目标byte[]
	 * @param begin 目标byte[]起始位置
	 * @return 返回合并后的byte[]
	 */
	private byte[] appendByte(byte[] src, byte[] cpy, int begin) {
		// Grows only when src does not fit, to cpy's length plus src's plus 1024 spare bytes; e.g.
		// a 4096-byte buffer at count 4090 taking 10 bytes becomes 5130 bytes long.
		byte[] tmp;
		if(cpy.length < (src.length + begin) ) {
			
			tmp = new byte[cpy.length + src.length+1024];
			System.arraycopy(cpy, 0, tmp, 0, cpy.length);
			System.arraycopy(src, 0, tmp, begin, src.length);
			return tmp;
		}else {
			System.arraycopy(src, 0, cpy, begin, src.length);
			return cpy;
		}
		
	}

	/**
	* @methodName: getArraySize
	* @description: 根据注解来获取数组大小
	* @param [annotations, fields]
	* @return int
	*/
	private int getArraySize(Annotation[] annotations, Field[] fields){
	    // Stays -1 unless an ArraySize or an accepted ReferField supplies a count; later
	    // annotations overwrite earlier ones.
	    int size = -1;
        //ArraySize 指定固定大小, ReferField 由关联字段的值决定大小
	    for(Annotation annotation: annotations){
	        if(annotation instanceof ArraySize || annotation instanceof ReferField){
	            if(annotation instanceof ArraySize){
	                ArraySize arrayAnnotion = (ArraySize)annotation;
                    size = arrayAnnotion.size();
                }else {
                    ReferField refArray = (ReferField) annotation;
                    System.out.println("find refField  :" + refArray.fieldName());
                    Field refField = null;
                    try {
                        // getDeclaredField searches only the runtime class, so the count field
                        // must be declared there and not in a superclass.
                        refField = this.getClass().getDeclaredField(refArray.fieldName());

                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        System.out.println("not field find");
                        return size;
                    }

                    try {
                        // The referenced field must hold an Integer for this cast. Values above
                        // max, or whose sum with offset is negative, are printed and leave size
                        // unchanged; e.g. count 5 with offset -1 gives 4, while count 0 with
                        // offset -1 is rejected.
                        int refValue = (int)refField.get(this);
                        System.out.println("ref value  : "+refValue +" type : "+refField.getType());
                        if(refValue > refArray.max()){
                            System.out.println("RefField value is too large value :" + refValue+"max :"+refArray.max());
                        }else if(refValue + refArray.offset() < 0){
                            System.out.println("RefField value is negative value :" + refValue);
                        }else {
                            //如果size = 0 要特殊处理这里偏移
                            int offset = refArray.offset();
                            size = refValue + offset;
                            System.out.println("value is : " + size);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
	    return size;
    }

	/**
	* @methodName: getAlignType
	* @description: 获取对齐类型
	* @param [annotations]
	* @return int
	*/
    private int getAlignType(Annotation[] annotations){
	    // The first AlignType found decides; no annotation means 0, little-endian.
	    if(annotations == null){
	        return 0;
        }else {
	        for(Annotation annotation : annotations){
                if(annotation instanceof  AlignType){
                    AlignType align = (AlignType)annotation;
                    return align.type();
                }
            }
        }
        return 0;
    }

    /**
     * Boxes copyLen bytes from src into dst at the given start indexes, with no checks beyond the
     * arrays' own bounds.
     */
    public static void arrayCopy(byte[] src, int byteBeginIndex, Byte[] dst, int objBeginIndex, int copyLen){
        for(int i=0; i< copyLen; i++){
            dst[objBeginIndex+i] = src[byteBeginIndex+i];
        }
    }

    @Override
    public String toString(){
		// Writes one line per listed field and skips names that cannot be found; a failure reading
		// an array element stops that array early.
		StringBuilder sb = new StringBuilder();
		Field[] declaredFields = this.getClass().getDeclaredFields();
		//按照解析的顺序，先后依次进行解析
		for(String x : fieldsList()) {

			//获取到指定名字的字段
			Field field = null;
			try {
				field = this.getClass().getField(x);
			} catch (NoSuchFieldException e) {
                continue;
			}
			
			sb.append("\r\n"+x+": ");
			if(field.getType().isArray()){
				int size = getArraySize(field.getAnnotations(),declaredFields);
				sb.append(" [ ");
				if(size > 0){
					for(int i=0; i< size; i++){
						try {
							Object item = Array.get(field.get(this), i);
							//子类如果是继承 StructParse
							if(StructParse.class.isAssignableFrom(field.getType().getComponentType())) {
								Method method= field.getType().getComponentType().getMethod("toString");
                                String value = (String)method.invoke(item);
                                if(value != null)
								    sb.append("    "+value);
                                else
                                    Log.d(TAG, "toString: item is null ");
							}else {
								// Hex comes from the element handler; e.g. Short 0x1234 shows
								// "1234", Integer 255 shows "ff".
								sb.append("    "+mTypeTable.get(field.getType().getComponentType()).hexString(item));
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					sb.append(" ] ");
				}
			}else if(mTypeTable.containsKey(field.getType())){
				HandleByte hb = mTypeTable.get(field.getType());
				try {
					sb.append(hb.hexString(field.get(this)));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
			}else if(StructParse.class.isAssignableFrom(field.getType())){
				try {
					Method method = field.getType().getMethod("toString");
					Object obj = field.get(this);
					if(obj == null) {
						sb.append(" null");
					}else {
						sb.append((String)method.invoke(obj));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				System.out.println("do nothing : "+field.getType());
			}
		}
		return sb.toString();
    }

	/**
	 * 返回需要按顺序解析的 public 字段名列表
	 *
	 * @return
	 */
    public abstract List<String> fieldsList();
}
