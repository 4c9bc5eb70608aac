/*
 * Runs a KEGG/GO enrichment perl script for a chosen template. Template names come from
 * moban.properties in the program's directory, stored under keys moban1 to mobanN. The program
 * accepts exactly five option/value pairs and checks the -m value against those templates. It then
 * writes a one-line command into work.sh beside the input file and runs it through Shell.
 */
package com;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import utils.Shell;

public class test {
	
	public static void main(String[] args) throws IOException, InterruptedException {
		// getPath is an instance method, so a throwaway instance is needed to reach the class's
		// code source.
		String packagepath = new test().getPath();
		Properties pp = new Properties();
		// The properties load before any argument is read, so even -h needs moban.properties to
		// exist.
		pp.load(new FileReader(packagepath+File.separator+"moban.properties"));
		
		if(args.length == 1 && (args[0].equals("-h"))) {
			System.out.println("   -m  Types of species");
			System.out.println("   -i  inputfilepath");
			System.out.println("   -o  Output folder path");
			System.out.println("   -n  Output file name Note: No suffixes");
			System.out.println("   -human  yes or no");
			System.out.println("   -h  show help document");
			System.out.println("   -showm  show type of moban");
		}else if( args.length ==1 && (args[0].equals("-showm"))) {
			String ss = "moban";
			int ll = pp.size();
			for(int l = 1 ;l<= ll ;l++) {
				System.out.println("    " + pp.get(ss + l));
			}
		}else if(args.length != 10) {
			System.out.println("Missing or less parameter content or more parameter content");
		}else {
			// arguments alternate as option name, option value
			ArrayList<String> key = new ArrayList<>();
			ArrayList<String> value = new ArrayList<>();
			for(int a =0; a<10; a++) {
				if(a%2 == 1) {
					value.add(args[a]);
				}else {
					key.add(args[a]);
				}
			}
			
			// With exactly five names, passing conta means each required option appears once, so
			// the map gets one value per option.
			if(conta(key)) {
				HashMap<String, String> map = new HashMap<>();
				for(int a =0;a<5;a++) {
					map.put(key.get(a), value.get(a));
				}
				String moban = map.get("-m");
				if(!check(moban,pp)) {
					System.out.println("please -showm to  correct template parameters");
				}else {
					run(map,packagepath);		
				}
			}else {
				System.out.println("Wrong parameter");
			}
		}
	}

	private static void run(HashMap<String, String> map, String packagepath) throws IOException, InterruptedException {
		String sp = File.separator;
		String m = map.get("-m");
		// The script receives the input, three species files under temp/<m>, the output prefix
		// -o/-n and the -human flag.
		String result = "perl "+packagepath+sp+"Base_ref_rna"+sp+"kegg_go_enrich.pl"+" ";
		result += map.get("-i")+" ";
		result += packagepath+sp+"temp"+sp+m+sp+"all.gene.list"+" ";
		result += packagepath+sp+"temp"+sp+m+sp+"pathway.txt"+" ";
		result += packagepath+sp+"temp"+sp+m+sp+"GO.list"+" ";
		result += map.get("-o")+sp+map.get("-n")+" ";
		result += map.get("-human");
		// For an input with no separator, work.sh lands in the current directory.
		String path = test.getpackagepath(map.get("-i"));
		File file = new File(path+sp+"work.sh");
		file = new File(file.getAbsolutePath());
		// false truncates any earlier work.sh, so each run holds a single command.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file,false));
		writer.write(result);
		writer.newLine();	
		writer.close();
		Shell.shell("sh "+file.getAbsolutePath());
	}

	/**
	 * Every entry is scanned even after a match; every key is assumed to be named moban followed
	 * by a number from 1 to size.
	 */
	private static boolean check(String moban, Properties pp) {
		boolean result = false;
		int ll = pp.size();
		String str = "moban";
		for(int a = 1;a<=ll;a++) {
			String bb = (String) pp.get(str+a);
			if(bb.equals(moban)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * "/data/in.txt" gives "/data"; "in.txt" gives ".".
	 */
	public static String getpackagepath(String str) {
		int i = str.lastIndexOf(File.separator);
		return i < 0 ? "." : str.substring(0, i);
	}
	
	public String getPath() {
		String path = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
		// on Windows the location path starts with a leading slash
		if(System.getProperty("os.name").contains("dows")) {
			path = path.substring(1, path.length());
		}
		// For "/opt/app/tool.jar", cutting at the last "." and then at the last "/" leaves
		// "/opt/app".
		if(path.contains("jar")) {
			path = path.substring(0, path.lastIndexOf("."));
			return path.substring(0, path.lastIndexOf("/"));
		}
		// When run from compiled classes, dropping "target/classes/" leaves the project root.
		return path.replace("target/classes/","");
	}
	
	public static boolean conta(ArrayList<String> key) {
		boolean result = true;
		result = result && key.contains("-m");
		result = result && key.contains("-i");
		result = result && key.contains("-o");
		result = result && key.contains("-n");
		result = result && key.contains("-human");
		return result;
	}
}
