package com.prirovia.MROMLoveYourself.helpers;

import java.io.Reader;

/**
 * Reads the bundled CSV assets line by line; readNext gives the fields of the next line, or null
 * at the end of the file.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

    public CSVReader(Reader reader) {
        super(reader);
    }
}
