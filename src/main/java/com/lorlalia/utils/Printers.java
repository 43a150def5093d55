/*
 * Writes values to standard output, either through their string form or as JSON text from
 * JSON.toJSONString; the Collection, Map and array overloads loop over their elements and print
 * one line each.
 */
package com.lorlalia.utils;

import com.lorlalia.json.JSON;

import java.util.Collection;
import java.util.Map;

/** JSON打印输出 */

public class Printers {

    public static void print(Object o){
        System.out.println(o);
    }

    public static void printAsJson(Object o){

        // A null has no class to name, so it falls back to print, which writes "null".
        if(o == null){
            print(o);
            return;
        }
        // Prefixes the simple class name and wraps the JSON in square brackets.
        System.out.println(o.getClass().getSimpleName() + " ["+JSON.toJSONString(o)+"]");
    }

    public static void print(Collection<?> objects){
        for(Object o: objects){
            print(o);
        }
    }

    public static void printAsJson(Collection<?> objects){
        for(Object o: objects){
            printAsJson(o);
        }
    }


    public static void print(Map<?,?> map){
        for(Map.Entry<?,?> e : map.entrySet()){
            System.out.println(e.getKey() + "=" + e.getValue());
        }
    }

    public static void printAsJson(Map<?,?> map){
        for(Map.Entry<?, ?> e : map.entrySet()){
            System.out.println(e.getKey() + "=" + JSON.toJSONString(e.getValue()));
        }
    }

    public static void print(Object[] objects){
        for(Object o : objects){
            System.out.println(o);
        }
    }

    public static void printAsJson(Object[] objects){
        for(Object o : objects){
            // Unlike the Collection overload, array elements get no class-name prefix.
            System.out.println(JSON.toJSONString(o));
        }
    }
}
