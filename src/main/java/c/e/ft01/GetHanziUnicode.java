/*
 * Prints the first character of a fixed string and its numeric UTF-16 value.
 */
package c.e.ft01;

public class GetHanziUnicode {

    public static void main(String[] args) {
         for (int i =0; i < 1; i++){
             System.out.println(  "刘".charAt(i)  + " : " +(int)"刘".charAt(i)  );
         }
    }
}
