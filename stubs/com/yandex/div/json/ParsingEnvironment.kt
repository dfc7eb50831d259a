// Stand-in for the template library's parsing environment, which isn't served here.
package com.yandex.div.json

/**
 * Environment a template is parsed in; the parsers take it but use no member.
 */
interface ParsingEnvironment
