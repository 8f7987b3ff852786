package com.data.struct;

/**继承这个接口的都是符合规定的*/
public interface StructParse {
    /**直接返回二进制*/
    byte[] toBytes() throws ParseErrorException;

    /**从offset开始解析, 返回解析结束后的位置* @return int*/
    int parse(byte[] buf, int offset) throws ParseErrorException;

    /**返回最终的size*/
    int size() throws ParseErrorException;
}
