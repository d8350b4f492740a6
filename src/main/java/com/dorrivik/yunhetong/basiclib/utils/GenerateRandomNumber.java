/*
 * Builds random strings of ASCII letters and digits; main prints 99 six-character samples, and
 * getCharAndNumr picks each character on its own with one Random made per call.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import java.util.Random;

/**
 * 生成数字字母随机数
 */
public class GenerateRandomNumber {

    public static void main(String[] args) {
        for (int i = 0; i < 99; i++) {
            System.out.println("生成的6为随机数为：" + getCharAndNumr(6));//6为生成的随机数位数
        }

    }

    public static String getCharAndNumr(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            //输出字母还是数字
            boolean charOrNum = random.nextInt(2) % 2 == 0;//true为字母，false为数字
            if (charOrNum) {
                // 65 and 97 are the codes of 'A' and 'a', so adding nextInt(26) gives one letter
                // of the chosen case.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;  //true为65大写,false为97小写
                val += (char) (choice + random.nextInt(26));
            } else {
                val += String.valueOf(random.nextInt(10));
            }
        }
        // Every O or o is swapped for Z or z after generation, so results never contain O or o and
        // the length still equals the argument.
        return val.replace("O", "Z").replace("o","z");

    }

}
